/*
 * Binds a booking list header row's views into a BookingListHeaderViewHolder. The constructor
 * finds the header text view and the background view in the inflated row and assigns them to the
 * holder's fields. unbind sets those fields back to null, and it can run only once after
 * construction.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class BookingListRecyclerAdapter$BookingListHeaderViewHolder_ViewBinding implements Unbinder {
    private BookingListRecyclerAdapter.BookingListHeaderViewHolder target;

    @UiThread
    public BookingListRecyclerAdapter$BookingListHeaderViewHolder_ViewBinding(BookingListRecyclerAdapter.BookingListHeaderViewHolder target, View source) {
        this.target = target;

        target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'mHeaderTextView'", TextView.class);
        target.mBackgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'mBackgroundView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        BookingListRecyclerAdapter.BookingListHeaderViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind fails here instead of quietly
        // clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderTextView = null;
        target.mBackgroundView = null;
    }
}
