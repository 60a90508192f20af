/*
 * Fills MiniMapFragment's bound dimensions, as whole pixel sizes, and the person icon string from
 * resources. No views are bound, so unbind has nothing to release.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.ralvirex.premiumapp3.R;

public class MiniMapFragment_ViewBinding implements Unbinder {

    /**
     * Delegates to the context constructor, reading resources through the view's context.
     */
    @Deprecated @UiThread
    public MiniMapFragment_ViewBinding(MiniMapFragment target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public MiniMapFragment_ViewBinding(MiniMapFragment target, Context context) {
        Resources res = context.getResources();
        target.mMapCentreMarkerWidth = res.getDimensionPixelSize(R.dimen.booking_confirmation_screen_map_centre_marker_width);
        target.mMapCentreMarkerHeight = res.getDimensionPixelSize(R.dimen.booking_confirmation_screen_map_centre_marker_height);
        target.mMapCentreMarkerTextSize = res.getDimensionPixelSize(R.dimen.booking_confirmation_screen_map_centre_marker_textsize);
        target.mIconPerson = res.getString(R.string.icon_person);
    }

    @CallSuper
    @Override public void unbind() { }
}
