/*
 * Connects GratuitySelectionFragment's four tip buttons. Each button gets a debounced click
 * listener that casts the clicked view to GratuityButton and passes it to gratuityButtonPressed.
 * The same four views are collected in order into mGratuityButtons. The clicked views are kept in
 * fields so unbind can remove the listeners, and unbind nulls the fragment's list; a second unbind
 * throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.GratuityButton;

public class GratuitySelectionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null here means the binding was already released.
   */
  private GratuitySelectionFragment target;

  private View view2131296577;

  private View view2131296578;

  private View view2131296579;

  private View view2131296580;

  @UiThread
  public GratuitySelectionFragment_ViewBinding(final GratuitySelectionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, so all four buttons must
    // exist in it.
    view = Utils.findRequiredView(source, R.id.gratuityButton1, "method 'gratuityButtonPressed'");
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the clicked view is not a GratuityButton, so these ids must be
        // declared with that type in the layout.
        target.gratuityButtonPressed(Utils.castParam(p0, "doClick", 0, "gratuityButtonPressed", 0, GratuityButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.gratuityButton2, "method 'gratuityButtonPressed'");
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gratuityButtonPressed(Utils.castParam(p0, "doClick", 0, "gratuityButtonPressed", 0, GratuityButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.gratuityButton3, "method 'gratuityButtonPressed'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gratuityButtonPressed(Utils.castParam(p0, "doClick", 0, "gratuityButtonPressed", 0, GratuityButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.gratuityButton4, "method 'gratuityButtonPressed'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gratuityButtonPressed(Utils.castParam(p0, "doClick", 0, "gratuityButtonPressed", 0, GratuityButton.class));
      }
    });
    // The order gratuityButton1 to 4 fixes the index the fragment maps to each setting. Reordering
    // the list changes which tip a button stores.
    target.mGratuityButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.gratuityButton1, "field 'mGratuityButtons'", GratuityButton.class), 
        Utils.findRequiredViewAsType(source, R.id.gratuityButton2, "field 'mGratuityButtons'", GratuityButton.class), 
        Utils.findRequiredViewAsType(source, R.id.gratuityButton3, "field 'mGratuityButtons'", GratuityButton.class), 
        Utils.findRequiredViewAsType(source, R.id.gratuityButton4, "field 'mGratuityButtons'", GratuityButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    GratuitySelectionFragment target = this.target;
    // Guards against running unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGratuityButtons = null;

    // Listeners are removed so the buttons no longer call into the released fragment.
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
  }
}
