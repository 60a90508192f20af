/*
 * Copies colours, pixel sizes and strings from resources into TrackingMapViewChildFragment's
 * fields. No views or listeners are bound, so the view-based constructor just forwards the view's
 * Context, and unbind has nothing to clear.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.ralvirex.premiumapp3.R;

public class TrackingMapViewChildFragment_ViewBinding implements Unbinder
{
	/**
	 * @deprecated Use {@link #TrackingMapViewChildFragment_ViewBinding(TrackingMapViewChildFragment, Context)} for direct creation.
	 */
	@Deprecated
	@UiThread
	public TrackingMapViewChildFragment_ViewBinding(TrackingMapViewChildFragment target, View source)
	{
		// Uses only the view's Context; the view itself is not used for anything else.
		this(target, source.getContext());
	}

	@UiThread
	public TrackingMapViewChildFragment_ViewBinding(TrackingMapViewChildFragment target, Context context)
	{
		Resources res = context.getResources();
		// ContextCompat.getColor resolves the colour for the given context's theme, with the same
		// result on every API level.
		target.mRouteColour = ContextCompat.getColor(context, R.color.tracking_screen_car_route_colour);
		target.CONNECTOR_A_COLOUR = ContextCompat.getColor(context, R.color.booking_list_job_connector_a_colour);
		target.CONNECTOR_B_COLOUR = ContextCompat.getColor(context, R.color.booking_list_job_connector_b_colour);
		// getDimensionPixelSize converts each dimension to whole pixels for the current screen
		// density, rounding any non-zero size to at least one pixel.
		target.mRouteLineWidth = res.getDimensionPixelSize(R.dimen.tracking_screen_route_line_width);
		target.mMapCentreMarkerWidth = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_width);
		target.mMapCentreMarkerHeight = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height);
		target.ICON_PADDING = res.getDimensionPixelSize(R.dimen.tracking_map_view_icon_padding);
		target.ICON_TEXT_SIZE = res.getDimensionPixelSize(R.dimen.tracking_icon_text_size);
		target.ETA_TEXT_SIZE = res.getDimensionPixelSize(R.dimen.tracking_eta_text_size);
		// Reads the same dimension as mMapCentreMarkerHeight, so the marker padding always equals
		// the marker height.
		target.MARKER_PADDING = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height);
		target.mMapCentreMarkerEtaUnits = res.getString(R.string.tracking_screen_eta_units);
		// Kept as a string resource rather than a resolved colour int.
		target.mTextBoxFG = res.getString(R.string.textBoxFGColour);
		target.mIconPerson = res.getString(R.string.icon_person);
	}

	@CallSuper
	@Override
	public void unbind() {}
}
