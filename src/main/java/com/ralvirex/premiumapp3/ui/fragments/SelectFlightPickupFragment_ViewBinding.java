/*
 * Fills the fragment's bound fields from its inflated view: the four views by id, and the screen
 * title from the resources of the view's context. unbind sets the four view fields to null, so
 * late event responses in the fragment see null and skip their view updates; the title string is
 * left in place. A second unbind throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;

/**
 * Binds the flight pickup screen's views and title to a SelectFlightPickupFragment.
 */
public class SelectFlightPickupFragment_ViewBinding implements Unbinder {
    private SelectFlightPickupFragment target;

    @UiThread
    public SelectFlightPickupFragment_ViewBinding(SelectFlightPickupFragment target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id, or, for the typed lookups, if the view is
        // of another class; the quoted field name goes into that error message.
        target.mFlightPickupScreen = Utils.findRequiredView(source, R.id.selectFlightPickupScreen, "field 'mFlightPickupScreen'");
        target.mTxtAirportName = Utils.findRequiredViewAsType(source, R.id.txtAirportName, "field 'mTxtAirportName'", TextView.class);
        target.mTxtAirline = Utils.findRequiredViewAsType(source, R.id.txtAirline, "field 'mTxtAirline'", CustomAutoCompleteTextView.class);
        target.mTxtFlightNumber = Utils.findRequiredViewAsType(source, R.id.txtFlightNumber, "field 'mTxtFlightNumber'", CustomAutoCompleteTextView.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        target.SCREEN_TITLE = resources.getString(R.string.booking_screen_flight_pickup_dialogue_title);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFlightPickupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlightPickupScreen = null;
        target.mTxtAirportName = null;
        target.mTxtAirline = null;
        target.mTxtFlightNumber = null;
    }
}
