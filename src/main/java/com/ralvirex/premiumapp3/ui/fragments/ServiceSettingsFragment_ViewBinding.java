/*
 * Connects ServiceSettingsFragment to the views of its layout and routes their clicks to its
 * handler methods. The constructor looks up each view in source by id and stores it in the
 * fragment's fields. It attaches debouncing click listeners that call onRatingClick for the five
 * rating texts and onSaveClick for the save button. Each clicked view is also kept in a field of
 * this binder, so that unbind, which may run once after the constructor, can detach those
 * listeners and drop every reference to the fragment and its views.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class ServiceSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how a second unbind call is
   * detected.
   */
  private ServiceSettingsFragment target;

  /**
   * Kept only so unbind can remove the click listener from the ratingText1 view; the next four
   * fields do the same for ratingText2 through ratingText5, and the last one for bttSave.
   */
  private View view2131296737;

  private View view2131296738;

  private View view2131296739;

  private View view2131296740;

  private View view2131296741;

  private View view2131296443;

  @UiThread
  public ServiceSettingsFragment_ViewBinding(final ServiceSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.llServicePreferenceScreen, "field 'mRootView'", LinearLayout.class);
    // findRequiredView fails when the id is absent from source, so a layout missing any of these
    // ids cannot be bound; the description string names the field and method in that failure
    // message.
    view = Utils.findRequiredView(source, R.id.ratingText1, "field 'mRating1' and method 'onRatingClick'");
    target.mRating1 = Utils.castView(view, R.id.ratingText1, "field 'mRating1'", CustomTextView.class);
    view2131296737 = view;
    // All five rating views share onRatingClick and pass the clicked view, so the handler has to
    // tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ratingText2, "field 'mRating2' and method 'onRatingClick'");
    target.mRating2 = Utils.castView(view, R.id.ratingText2, "field 'mRating2'", CustomTextView.class);
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ratingText3, "field 'mRating3' and method 'onRatingClick'");
    target.mRating3 = Utils.castView(view, R.id.ratingText3, "field 'mRating3'", CustomTextView.class);
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ratingText4, "field 'mRating4' and method 'onRatingClick'");
    target.mRating4 = Utils.castView(view, R.id.ratingText4, "field 'mRating4'", CustomTextView.class);
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ratingText5, "field 'mRating5' and method 'onRatingClick'");
    target.mRating5 = Utils.castView(view, R.id.ratingText5, "field 'mRating5'", CustomTextView.class);
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingClick(p0);
      }
    });
    target.mVehicleAge = Utils.findRequiredViewAsType(source, R.id.spnVehicleAge, "field 'mVehicleAge'", Spinner.class);
    // The save button has no fragment field; its view is held only in this binder, for unbind.
    view = Utils.findRequiredView(source, R.id.bttSave, "method 'onSaveClick'");
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceSettingsFragment target = this.target;
    // A second call throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mRating1 = null;
    target.mRating2 = null;
    target.mRating3 = null;
    target.mRating4 = null;
    target.mRating5 = null;
    target.mVehicleAge = null;

    // Each listener is removed so the views no longer hold anonymous listeners that reference the
    // fragment.
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
  }
}
