/*
 * Binds MyLocation's button and forwards its clicks to onClickHandler through a debouncing
 * listener. unbind clears both, and a second unbind throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class MyLocation_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private MyLocation target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View bttMyLocationView;

    @UiThread
    public MyLocation_ViewBinding(final MyLocation target, View source) {
        this.target = target;

        View view;
        // Fails with the given description if the layout lacks the button.
        view = Utils.findRequiredView(source, R.id.bttMyLocation, "field 'bttMyLocation' and method 'onClickHandler'");
        target.bttMyLocation = Utils.castView(view, R.id.bttMyLocation, "field 'bttMyLocation'", CustomButton.class);
        bttMyLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickHandler(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLocation target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bttMyLocation = null;

        bttMyLocationView.setOnClickListener(null);
        bttMyLocationView = null;
    }
}
