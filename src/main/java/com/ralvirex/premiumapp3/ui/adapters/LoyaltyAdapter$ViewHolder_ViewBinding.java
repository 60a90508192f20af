/*
 * Takes a holder and the row view built from the layout holding all four ids; any missing id makes
 * the constructor fail at once. The holder's date, description, amount and balance fields then
 * point at those views until unbind, which may be called only once.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

/**
 * Assigns the loyalty transaction row's views by id, and clears the fields on unbind.
 */
public class LoyaltyAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as used up.
     */
    private LoyaltyAdapter.ViewHolder target;

    @UiThread
    public LoyaltyAdapter$ViewHolder_ViewBinding(LoyaltyAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted text names the field in the failure raised when the id is missing or is not a
        // TextView.
        target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.loyaltyDateTextView, "field 'mDateTextView'", TextView.class);
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.loyaltyDescriptionTextView, "field 'mDescriptionTextView'", TextView.class);
        target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.loyaltyAmountTextView, "field 'mAmountTextView'", TextView.class);
        target.mBalanceTextView = Utils.findRequiredViewAsType(source, R.id.loyaltyBalanceTextView, "field 'mBalanceTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoyaltyAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // No listeners were set, so clearing the four fields is all the undoing needed.
        target.mDateTextView = null;
        target.mDescriptionTextView = null;
        target.mAmountTextView = null;
        target.mBalanceTextView = null;
    }
}
