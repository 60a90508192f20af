/*
 * Loads the as-directed label and four icon strings from the given context's resources into the
 * adapter's public fields. unbind has nothing to release, because only strings are set.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.ralvirex.premiumapp3.R;

public class BookingListAdapter_ViewBinding implements Unbinder {
    @Deprecated // Use the other form.
    @UiThread
    public BookingListAdapter_ViewBinding(BookingListAdapter target, View source) {
        // The view form simply uses the view's context and then loads the same strings.
        this(target, source.getContext());
    }

    @UiThread
    public BookingListAdapter_ViewBinding(BookingListAdapter target, Context context) {
        Resources res = context.getResources();
        target.AS_DIRECTED = res.getString(R.string.booking_list_screen_as_directed);
        target.ICON_CLOCK = res.getString(R.string.icon_clock);
        target.ICON_TICK = res.getString(R.string.icon_tick);
        target.ICON_CROSS = res.getString(R.string.icon_cross);
        target.ICON_RIGHT_ARROW = res.getString(R.string.icon_arrow_right);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
