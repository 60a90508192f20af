/*
 * Butter Knife binding for SelectPaymentMethodFragment. The constructor looks up each required
 * view by id, casts it to its field type and assigns it to the fragment. It also wires a debounced
 * click on the add button and loads the screen title string. unbind reverses this by nulling the
 * fields and detaching the click listener. A second unbind throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class SelectPaymentMethodFragment_ViewBinding implements Unbinder {
  private SelectPaymentMethodFragment target;

  /**
   * Holds the add button so unbind can remove its click listener after the target field is
   * cleared.
   */
  private View view2131296399;

  @UiThread
  public SelectPaymentMethodFragment_ViewBinding(final SelectPaymentMethodFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field description when an id is missing from the
    // inflated layout.
    target.mPaymentMethodsScreen = Utils.findRequiredView(source, R.id.select_payment_methods_screen, "field 'mPaymentMethodsScreen'");
    target.mGratuityHolder = Utils.findRequiredViewAsType(source, R.id.gratuityHolder, "field 'mGratuityHolder'", FrameLayout.class);
    target.mPaymentMethodDescription = Utils.findRequiredViewAsType(source, R.id.select_payment_methods_please_choose_payment_method, "field 'mPaymentMethodDescription'", TextView.class);
    target.mTopScreenSegment = Utils.findRequiredViewAsType(source, R.id.topBitmap, "field 'mTopScreenSegment'", ImageView.class);
    target.mBottomScreenSegment = Utils.findRequiredViewAsType(source, R.id.bottomBitmap, "field 'mBottomScreenSegment'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cityRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bttAddPaymentButton, "field 'mBttAddPayment' and method 'addPaymentMethodClicked'");
    target.mBttAddPayment = Utils.castView(view, R.id.bttAddPaymentButton, "field 'mBttAddPayment'", CustomButton.class);
    view2131296399 = view;
    // DebouncingOnClickListener swallows rapid repeat taps, so addPaymentMethodClicked does not
    // start overlapping animations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPaymentMethodClicked();
      }
    });
    // The title is read from the source view's resources at bind time, not at display time.
    target.SCREEN_TITLE = source.getContext().getResources().getString(R.string.select_payment_methods_screen_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPaymentMethodFragment target = this.target;
    // A cleared target marks the bindings as already undone, so a second call fails rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaymentMethodsScreen = null;
    target.mGratuityHolder = null;
    target.mPaymentMethodDescription = null;
    target.mTopScreenSegment = null;
    target.mBottomScreenSegment = null;
    target.mRecyclerView = null;
    target.mBttAddPayment = null;

    view2131296399.setOnClickListener(null);
    view2131296399 = null;
  }
}
