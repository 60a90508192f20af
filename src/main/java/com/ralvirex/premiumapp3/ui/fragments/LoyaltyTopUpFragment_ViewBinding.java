/*
 * Connects a LoyaltyTopUpFragment to its inflated layout by looking up each child view by id and
 * storing it in the fragment's fields. The add-card and confirm buttons get click listeners that
 * call addPaymentMethod and confirmSelected on the fragment. unbind reverses this by nulling every
 * field and detaching both listeners. The constructor must run before unbind, and unbind may be
 * called only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class LoyaltyTopUpFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Setting it to null is what marks the bindings as
   * cleared.
   */
  private LoyaltyTopUpFragment target;

  /**
   * Keeps the add-card button so unbind can remove its click listener after the fragment's field
   * has been nulled.
   */
  private View view2131296394;

  /**
   * Keeps the confirm button for the same reason, so its listener can be removed in unbind.
   */
  private View view2131296389;

  @UiThread
  public LoyaltyTopUpFragment_ViewBinding(final LoyaltyTopUpFragment target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.currencySymbol, "field 'mCurrencySymbol'", CustomTextView.class);
    target.mCurrencyEditText = Utils.findRequiredViewAsType(source, R.id.currencyEditText, "field 'mCurrencyEditText'", EditText.class);
    target.mCurrencyCheckMark = Utils.findRequiredViewAsType(source, R.id.currencyCheckMark, "field 'mCurrencyCheckMark'", CustomTextView.class);
    target.mAtSymbol = Utils.findRequiredViewAsType(source, R.id.atSymbol, "field 'mAtSymbol'", CustomTextView.class);
    target.mUserEmailEditText = Utils.findRequiredViewAsType(source, R.id.userEmailEditText, "field 'mUserEmailEditText'", EditText.class);
    target.mEmailCheckMark = Utils.findRequiredViewAsType(source, R.id.emailCheckMark, "field 'mEmailCheckMark'", CustomTextView.class);
    target.mUserInfoHolder = Utils.findRequiredViewAsType(source, R.id.userInfoHolder, "field 'mUserInfoHolder'", LinearLayout.class);
    target.mAddressBookSymbol = Utils.findRequiredViewAsType(source, R.id.addressBookSymbol, "field 'mAddressBookSymbol'", CustomTextView.class);
    target.mUserDetailsTextView = Utils.findRequiredViewAsType(source, R.id.userDetailsTextView, "field 'mUserDetailsTextView'", TextView.class);
    target.mUserInfoSeparator = Utils.findRequiredView(source, R.id.userInfoSeparator, "field 'mUserInfoSeparator'");
    target.mEmailInfoCheckMark = Utils.findRequiredViewAsType(source, R.id.emailInfoCheckMark, "field 'mEmailInfoCheckMark'", CustomTextView.class);
    target.cardLayout = Utils.findRequiredView(source, R.id.card_layout, "field 'cardLayout'");
    target.mCardSymbol = Utils.findRequiredViewAsType(source, R.id.card_symbol, "field 'mCardSymbol'", CustomTextView.class);
    target.mCardList = Utils.findRequiredViewAsType(source, R.id.cards, "field 'mCardList'", Spinner.class);
    // The view is fetched once and reused for the cast, the stored reference and the listener, so
    // all three point at the same button.
    view = Utils.findRequiredView(source, R.id.btn_add_card, "field 'mAddCardButton' and method 'addPaymentMethod'");
    target.mAddCardButton = Utils.castView(view, R.id.btn_add_card, "field 'mAddCardButton'", CustomButton.class);
    view2131296394 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs addPaymentMethod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addPaymentMethod();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'mConfirmButton' and method 'confirmSelected'");
    target.mConfirmButton = Utils.castView(view, R.id.btnConfirm, "field 'mConfirmButton'", CustomButton.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirmSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyTopUpFragment target = this.target;
    // A second call finds target already null and fails here instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a failure during those resets still leaves this binder
    // marked as unbound.
    this.target = null;

    target.mRootView = null;
    target.mCurrencySymbol = null;
    target.mCurrencyEditText = null;
    target.mCurrencyCheckMark = null;
    target.mAtSymbol = null;
    target.mUserEmailEditText = null;
    target.mEmailCheckMark = null;
    target.mUserInfoHolder = null;
    target.mAddressBookSymbol = null;
    target.mUserDetailsTextView = null;
    target.mUserInfoSeparator = null;
    target.mEmailInfoCheckMark = null;
    target.cardLayout = null;
    target.mCardSymbol = null;
    target.mCardList = null;
    target.mAddCardButton = null;
    target.mConfirmButton = null;

    // The anonymous listeners capture the fragment, so removing them stops the buttons from
    // keeping it reachable.
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
