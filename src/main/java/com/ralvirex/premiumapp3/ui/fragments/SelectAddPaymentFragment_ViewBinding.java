/*
 * Wires SelectAddPaymentFragment to its layout and releases it again. The constructor looks up
 * each required view, assigns the fragment's fields and attaches debouncing click listeners that
 * forward to onClick. It also loads SCREEN_TITLE from resources. unbind nulls those fields and
 * detaches the listeners, and it may run only once per binding.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class SelectAddPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private SelectAddPaymentFragment target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View viewAddCreditCard;
  private View viewAddAccount;
  private View viewAddPayPal;

  @UiThread
  public SelectAddPaymentFragment_ViewBinding(final SelectAddPaymentFragment target, View source) {
    this.target = target;

    // A missing id makes the required-view lookup fail with the quoted field description.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rlSelectPayment, "field 'mRootView'", LinearLayout.class);

    View view;
    view = Utils.findRequiredView(source, R.id.add_credit_card, "field 'mBttAddCard' and method 'onClick'");
    target.mBttAddCard = Utils.castView(view, R.id.add_credit_card, "field 'mBttAddCard'", LinearLayout.class);
    viewAddCreditCard = view;
    // Drops clicks that follow too closely after one already handled, then forwards to the
    // fragment's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.add_account, "field 'mBttAddAccount' and method 'onClick'");
    target.mBttAddAccount = Utils.castView(view, R.id.add_account, "field 'mBttAddAccount'", LinearLayout.class);
    viewAddAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.add_paypal, "field 'mBttAddPayPal' and method 'onClick'");
    target.mBttAddPayPal = Utils.castView(view, R.id.add_paypal, "field 'mBttAddPayPal'", LinearLayout.class);
    viewAddPayPal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    // Reads the same string resource that @BindString names, from the source view's context.
    target.SCREEN_TITLE = source.getContext().getResources().getString(R.string.select_add_payment_method_screen_title);

  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddPaymentFragment target = this.target;
    // Guards against a double unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mBttAddCard = null;
    target.mBttAddAccount = null;
    target.mBttAddPayPal = null;

    // Removing the listeners stops the views from calling back into a fragment whose bindings are
    // gone.
    viewAddCreditCard.setOnClickListener(null);
    viewAddCreditCard = null;
    viewAddAccount.setOnClickListener(null);
    viewAddAccount = null;
    viewAddPayPal.setOnClickListener(null);
    viewAddPayPal = null;

  }
}
