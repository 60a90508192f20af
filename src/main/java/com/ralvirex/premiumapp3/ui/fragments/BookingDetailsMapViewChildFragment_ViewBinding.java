/*
 * Fills BookingDetailsMapViewChildFragment's colour, dimension and string fields from resources.
 * No views are looked up, so unbind has nothing to clear.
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

public class BookingDetailsMapViewChildFragment_ViewBinding implements Unbinder {

  @Deprecated
  @UiThread
  public BookingDetailsMapViewChildFragment_ViewBinding(BookingDetailsMapViewChildFragment target, View source) {

    // Takes only the context from source and passes it to the context constructor.
    this(target, source.getContext());
  }

  @UiThread
  public BookingDetailsMapViewChildFragment_ViewBinding(BookingDetailsMapViewChildFragment target, Context context) {

    final Resources resources = context.getResources();

    // Colours resolve through ContextCompat; dimensions use getDimensionPixelSize, which rounds to
    // whole pixels and gives at least 1 for a non-zero size.
    target.mRouteColour = ContextCompat.getColor(context, R.color.tracking_screen_car_route_colour);
    target.CONNECTOR_A_COLOUR = ContextCompat.getColor(context, R.color.booking_list_job_connector_a_colour);
    target.CONNECTOR_B_COLOUR = ContextCompat.getColor(context, R.color.booking_list_job_connector_b_colour);
    target.mRouteLineWidth = resources.getDimensionPixelSize(R.dimen.tracking_screen_route_line_width);
    target.mMapCentreMarkerWidth = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_width);
    target.mMapCentreMarkerHeight = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height);
    target.ICON_PADDING = resources.getDimensionPixelSize(R.dimen.tracking_map_view_icon_padding);
    target.ICON_TEXT_SIZE = resources.getDimensionPixelSize(R.dimen.tracking_icon_text_size);
    target.ETA_TEXT_SIZE = resources.getDimensionPixelSize(R.dimen.tracking_eta_text_size);
    // Reads the same dimension as mMapCentreMarkerHeight, so both fields hold the same value.
    target.MARKER_PADDING = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height);
    target.mIconPerson = resources.getString(R.string.icon_person);
  }

  /**
   * Nothing is released, because every bound value is a copy of a resource; calling it again has
   * no effect.
   */
  @Override
  @CallSuper
  public void unbind() { }
}
