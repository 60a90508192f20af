/*
 * Wires a booking row's views into a BookingListViewHolder. The constructor assigns four text
 * views to the holder's fields and gives the row's root view a click listener that calls the
 * holder's bookingSelected. unbind undoes both, clearing the fields and detaching the listener,
 * and throws if it is called a second time.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class BookingListRecyclerAdapter$BookingListViewHolder_ViewBinding implements Unbinder {
    private BookingListRecyclerAdapter.BookingListViewHolder target;

    /**
     * Held so that unbind removes the click listener from the same view it was set on.
     */
    private View rootView;

    @UiThread
    public BookingListRecyclerAdapter$BookingListViewHolder_ViewBinding(final BookingListRecyclerAdapter.BookingListViewHolder target, View source) {
        this.target = target;

        target.mPickupTextView = Utils.findRequiredViewAsType(source, R.id.pickupTextView, "field 'mPickupTextView'", TextView.class);
        target.mDestinationTextView = Utils.findRequiredViewAsType(source, R.id.destinationTextView, "field 'mDestinationTextView'", TextView.class);
        target.mPickupTimeTextView = Utils.findRequiredViewAsType(source, R.id.pickupTimeTextView, "field 'mPickupTimeTextView'", TextView.class);
        target.mAccessoryTextView = Utils.findRequiredViewAsType(source, R.id.accessoryTextView, "field 'mAccessoryTextView'", TextView.class);

        // The description names the method that relies on this view, so a layout without rootView
        // fails here with that text rather than at click time.
        rootView = Utils.findRequiredView(source, R.id.rootView, "method 'bookingSelected'");
        // DebouncingOnClickListener filters out clicks that arrive in quick succession, so a fast
        // double tap reaches bookingSelected once.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bookingSelected();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingListRecyclerAdapter.BookingListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPickupTextView = null;
        target.mDestinationTextView = null;
        target.mPickupTimeTextView = null;
        target.mAccessoryTextView = null;

        // Clearing the listener drops the anonymous class's hold on the holder, which it captured
        // through the final target parameter.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
