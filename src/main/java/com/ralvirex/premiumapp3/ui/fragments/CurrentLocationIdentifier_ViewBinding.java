/*
 * Attaches a CurrentLocationIdentifier to its layout through Butter Knife. The constructor looks
 * up four typed views and one plain centre view from the source hierarchy, then copies pixel sizes
 * and strings from the app resources onto the target. unbind later clears the view references and
 * throws if called a second time. The constructor expects a fully inflated source view on the UI
 * thread. The target's view fields hold real views only between construction and unbind.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class CurrentLocationIdentifier_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can reach the target again; unbind sets it to null, which marks
     * this binding as used up.
     */
    private CurrentLocationIdentifier target;

    @UiThread
    public CurrentLocationIdentifier_ViewBinding(CurrentLocationIdentifier target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, naming the field, if the id is absent
        // or the view has the wrong type. A layout missing any of these ids therefore fails here
        // instead of later on a null field.
        target.mCurrentLocationGraphic = Utils.findRequiredViewAsType(source, R.id.currentlocationgraphic, "field 'mCurrentLocationGraphic'", ImageView.class);
        target.mCurrentLocationGraphic2 = Utils.findRequiredViewAsType(source, R.id.currentlocationgraphic2, "field 'mCurrentLocationGraphic2'", ImageView.class);
        target.mSpinnerGraphic = Utils.findRequiredViewAsType(source, R.id.spinnerGraphic, "field 'mSpinnerGraphic'", ImageView.class);
        target.mCurrentLocationTaxiIcon = Utils.findRequiredViewAsType(source, R.id.taxiIcon, "field 'mCurrentLocationTaxiIcon'", CustomTextView.class);
        target.mCentreView = Utils.findRequiredView(source, R.id.centreView, "field 'mCentreView'");

        Context context = source.getContext();
        Resources resources = context.getResources();

        // getDimensionPixelSize converts the dimension to whole pixels for the current density:
        // 24dp on a screen of density 2.0 gives 48. It keeps any non-zero size at one pixel or
        // more.
        target.mMapCentreMarkerWidth    = resources.getDimensionPixelSize(R.dimen.main_screen_my_location_pin_width);
        target.mMapCentreMarkerHeight   = resources.getDimensionPixelSize(R.dimen.main_screen_my_location_pin_height);
        target.mMapCentreMarkerTextSize = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_textsize);
        target.mMapNoEtaIconSize        = resources.getDimensionPixelSize(R.dimen.medium_icon_size_larger);
        target.mPerson                  = resources.getString(R.string.icon_ic_fa_user);

        target.mMapCentreMarkerEtaUnitsPlural   = resources.getString(R.string.mins_plural);
        target.mMapCentreMarkerEtaUnitesSingular= resources.getString(R.string.mins_singular);
    }

    @Override
    @CallSuper
    public void unbind() {
        CurrentLocationIdentifier target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Only the view fields are nulled below; the pixel sizes and strings read in the
        // constructor stay on the target.
        this.target = null;

        target.mCurrentLocationGraphic = null;
        target.mCurrentLocationGraphic2 = null;
        target.mSpinnerGraphic = null;
        target.mCurrentLocationTaxiIcon = null;
        target.mCentreView = null;
    }
}
