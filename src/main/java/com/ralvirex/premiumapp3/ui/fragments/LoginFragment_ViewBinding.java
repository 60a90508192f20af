/*
 * Attaches a LoginFragment to its layout by finding six views by id and writing them into the
 * fragment's fields. The sign-in button and the forgotten-password control both route clicks to
 * onClickHandler through debouncing listeners. The two clickable views are held here so unbind can
 * remove their listeners. unbind may run only once, after which the fragment's view fields are
 * null.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Held so unbind can clear the sign-in button's listener; view2131296963 does the same for the
   * forgotten-password control.
   */
  private View view2131296450;

  private View view2131296963;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is not found under source.
    target.mCustomRelativeLayout = Utils.findRequiredView(source, R.id.loginScreen, "field 'mCustomRelativeLayout'");
    target.imgCityImage = Utils.findRequiredViewAsType(source, R.id.cityImage, "field 'imgCityImage'", ImageView.class);
    target.mTxtEmailAddress = Utils.findRequiredViewAsType(source, R.id.txtEmailAddress, "field 'mTxtEmailAddress'", CustomAutoCompleteTextView.class);
    target.mTxtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'mTxtPassword'", EditText.class);
    // The view is looked up once and used both for the typed field and for the click listener;
    // castView throws if it is not a CustomButton.
    view = Utils.findRequiredView(source, R.id.bttSignInButton, "field 'mBttSignInButton' and method 'onClickHandler'");
    target.mBttSignInButton = Utils.castView(view, R.id.bttSignInButton, "field 'mBttSignInButton'", CustomButton.class);
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtForgottenPassword, "field 'mTxtForgottonPassword' and method 'onClickHandler'");
    target.mTxtForgottonPassword = Utils.castView(view, R.id.txtForgottenPassword, "field 'mTxtForgottonPassword'", CustomButton.class);
    view2131296963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomRelativeLayout = null;
    target.imgCityImage = null;
    target.mTxtEmailAddress = null;
    target.mTxtPassword = null;
    target.mBttSignInButton = null;
    target.mTxtForgottonPassword = null;

    // Removing the listeners stops the views from holding on to the fragment through the click
    // callbacks.
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296963.setOnClickListener(null);
    view2131296963 = null;
  }
}
