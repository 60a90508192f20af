/*
 * Binds VersionUpdate's views and click handler to a given layout. The constructor looks up the
 * root layout, the city image and the upgrade button, storing the first two on the fragment. A
 * debounced click listener sends upgrade-button taps to the fragment's onClick. unbind reverses
 * this, clearing the fragment's fields and the listener, and may be called only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomRelativeLayout;

public class VersionUpdate_ViewBinding implements Unbinder
{
    private VersionUpdate target;

    private View bttUpgrade;

    @UiThread
    public VersionUpdate_ViewBinding(final VersionUpdate target, View source)
    {
        this.target = target;
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.version_update_required, "field 'mRootView'", CustomRelativeLayout.class);
        target.imgCityImage = Utils.findRequiredViewAsType(source, R.id.cityImage, "field 'imgCityImage'", ImageView.class);

        // Only the button's listener is set, so the view is kept here to detach it in unbind.
        bttUpgrade = Utils.findRequiredView(source, R.id.bttUpgrade, "method 'onClick'");
        bttUpgrade.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind()
    {
        VersionUpdate targ = target;
        // A second unbind finds target already null and fails rather than silently doing nothing.
        if (targ == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        targ.mRootView = null;
        targ.imgCityImage = null;

        bttUpgrade.setOnClickListener(null);
        bttUpgrade = null;
    }
}
