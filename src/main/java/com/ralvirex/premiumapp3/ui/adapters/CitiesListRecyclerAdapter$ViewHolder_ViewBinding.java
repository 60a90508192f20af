/*
 * Assigns a city row's location icon, city text view and county text view to a
 * CitiesListRecyclerAdapter.ViewHolder when constructed, and clears those fields in unbind. No
 * listeners are attached, so unbind only nulls fields, and a second call throws because target is
 * already null.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class CitiesListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CitiesListRecyclerAdapter.ViewHolder target;

    @UiThread
    public CitiesListRecyclerAdapter$ViewHolder_ViewBinding(CitiesListRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        // This throws if the id is missing or the view has a different type; the quoted text names
        // the field in that error.
        target.mLocationIcon = Utils.findRequiredViewAsType(source, R.id.locationImageView, "field 'mLocationIcon'", ImageView.class);
        target.mCityTextView = Utils.findRequiredViewAsType(source, R.id.cityTextView, "field 'mCityTextView'", TextView.class);
        target.mCountyTextView = Utils.findRequiredViewAsType(source, R.id.countyTextView, "field 'mCountyTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CitiesListRecyclerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLocationIcon = null;
        target.mCityTextView = null;
        target.mCountyTextView = null;
    }
}
