/*
 * Wires a CurrentLocationFragment to its inflated pickup layout. The constructor looks up every
 * required view by id, casts it and stores it in the fragment's fields. Four of those views get a
 * click listener that forwards the clicked view to mainClickListenerHandler. It also reads two
 * colours and the pin height from resources. unbind undoes the view side: it clears the fragment's
 * view fields and detaches the listeners, and it may be called only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.Slider;

/**
 * Binds the pickup screen's views, colours and pin height to a CurrentLocationFragment, and routes
 * the four clickable views to mainClickListenerHandler.
 */
public class CurrentLocationFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here is how a second unbind is detected and rejected.
     */
    private CurrentLocationFragment target;

    /**
     * These four views are kept here because they are the ones that got click listeners. unbind
     * detaches the listeners through these references, including the search icon, which has no
     * fragment field.
     */
    private View txtPickupAddressView;
    private View bttPickupButtonView;
    private View bttMyLocationView;
    private View bttSearchIconView;

    @UiThread
    public CurrentLocationFragment_ViewBinding(final CurrentLocationFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // every id used here must exist in the inflated layout.
        target.mPickupLocationView = Utils.findRequiredView(source, R.id.pickup_location, "field 'mPickupLocationView'");

        view = Utils.findRequiredView(source, R.id.txtPickupAddress, "field 'mTxtPickupAddress' and method 'mainClickListenerHandler'");
        // The view is looked up once and then cast, so the field and the listener share one
        // instance. A view of another class fails the cast, and the error names the field.
        target.mTxtPickupAddress = Utils.castView(view, R.id.txtPickupAddress, "field 'mTxtPickupAddress'", TextView.class);
        txtPickupAddressView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled. It passes on the clicked view, so mainClickListenerHandler can tell the
        // four views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.mainClickListenerHandler(clicked);
            }
        });

        target.mVehicleSelection = Utils.findRequiredViewAsType(source, R.id.vehicle_selection, "field 'mVehicleSelection'", ViewGroup.class);

        view = Utils.findRequiredView(source, R.id.bttPickupButton, "field 'bttPickupButton' and method 'mainClickListenerHandler'");
        target.bttPickupButton = Utils.castView(view, R.id.bttPickupButton, "field 'bttPickupButton'", CustomButton.class);
        bttPickupButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.mainClickListenerHandler(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.bttMyLocation, "field 'bttMyLocation' and method 'mainClickListenerHandler'");
        target.bttMyLocation = Utils.castView(view, R.id.bttMyLocation, "field 'bttMyLocation'", CustomButton.class);
        bttMyLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.mainClickListenerHandler(clicked);
            }
        });

        target.mVehicleSlider = Utils.findRequiredViewAsType(source, R.id.slVehicleSelector, "field 'mVehicleSlider'", Slider.class);
        target.locationDot = Utils.findRequiredView(source, R.id.dot, "field 'locationDot'");
        target.loadingProgressBar = Utils.findRequiredView(source, R.id.loadingProgressBar, "field 'loadingProgressBar'");

        // The search icon has a click handler but no field.
        view = Utils.findRequiredView(source, R.id.bttSearchIcon, "method 'mainClickListenerHandler'");
        bttSearchIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.mainClickListenerHandler(clicked);
            }
        });

        // The colours and the size are read from the source view's context. getDimensionPixelSize
        // converts the dimension to whole pixels for the current display density.
        Context context = source.getContext();
        Resources resources = context.getResources();
        // Colours and the pin height hold no view references, so unbind leaves them set.
        target.MY_LOCATION_COLOUR = ContextCompat.getColor(context, R.color.main_screen_icon_my_location);
        target.PAN_MODE_COLOUR = ContextCompat.getColor(context, R.color.main_screen_icon_pan_mode);
        target.mMapCentreMarkerHeight = resources.getDimensionPixelSize(R.dimen.main_screen_my_location_pin_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is cleared before any view is touched, so a second call throws instead of
        // calling setOnClickListener on views that are already null.
        CurrentLocationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPickupLocationView = null;
        target.mTxtPickupAddress = null;
        target.mVehicleSelection = null;
        target.bttPickupButton = null;
        target.bttMyLocation = null;
        target.mVehicleSlider = null;
        target.locationDot = null;
        target.loadingProgressBar = null;

        // Listeners are detached so the views no longer reach the fragment once it is unbound.
        txtPickupAddressView.setOnClickListener(null);
        txtPickupAddressView = null;
        bttPickupButtonView.setOnClickListener(null);
        bttPickupButtonView = null;
        bttMyLocationView.setOnClickListener(null);
        bttMyLocationView = null;
        bttSearchIconView.setOnClickListener(null);
        bttSearchIconView = null;
    }
}
