/*
 * Binds LoyaltyFragment's root view, balance text and rewards text by id, and sends clicks on the
 * OK button to okClicked. unbind nulls those fields, removes the OK listener, and throws if called
 * a second time.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class LoyaltyFragment_ViewBinding implements Unbinder {
  private LoyaltyFragment target;

  private View view2131296390;

  @UiThread
  public LoyaltyFragment_ViewBinding(final LoyaltyFragment target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.loyaltyRootView, "field 'mRootView'");
    target.mBalanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'mBalanceTextView'", CustomTextView.class);
    target.mRewardsDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.rewardsDescriptionTextView, "field 'mRewardsDescriptionTextView'", TextView.class);
    // btnOK has no field in the fragment, so the view is kept only in view2131296390, for unbind
    // to use.
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'okClicked'");
    view2131296390 = view;
    // The debouncing listener filters rapid repeat taps, so not every tap is passed on to
    // okClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mBalanceTextView = null;
    target.mRewardsDescriptionTextView = null;

    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
