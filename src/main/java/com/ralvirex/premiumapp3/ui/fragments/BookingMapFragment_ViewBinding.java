/*
 * Resolves the map fragment's colours, pixel dimensions and icon string from resources into its
 * fields. Unlike a view binding it looks up no views and attaches no listeners, so unbind has
 * nothing to release.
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

public class BookingMapFragment_ViewBinding implements Unbinder {
  @UiThread
  @Deprecated
  public BookingMapFragment_ViewBinding(BookingMapFragment target, View source) {
    // The view variant only supplies the view's context to the context-based constructor.
    this(target, source.getContext());
  }

  @UiThread
  public BookingMapFragment_ViewBinding(BookingMapFragment target, Context context) {
    Resources res = context.getResources();
    // Colours are resolved through ContextCompat so they follow the context's theme and
    // configuration.
    target.CONNECTOR_A_COLOUR = ContextCompat.getColor(context, R.color.booking_list_job_connector_a_colour);
    target.CONNECTOR_B_COLOUR = ContextCompat.getColor(context, R.color.booking_list_job_connector_b_colour);
    target.mRouteLineWidth = res.getDimensionPixelSize(R.dimen.tracking_screen_route_line_width);
    target.mMapCentreMarkerWidth = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_width);
    target.mMapCentreMarkerHeight = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height);
    target.mMapCentreMarkerTextSize = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_textsize);
    target.ICON_PADDING = res.getDimensionPixelSize(R.dimen.tracking_map_view_icon_padding);
    target.ICON_TEXT_SIZE = res.getDimensionPixelSize(R.dimen.tracking_icon_text_size);
    target.mIconPerson = res.getString(R.string.icon_person);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
