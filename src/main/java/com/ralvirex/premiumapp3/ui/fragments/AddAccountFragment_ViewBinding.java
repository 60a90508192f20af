/*
 * Binds AddAccountFragment's four view fields and its add-account button click handler to views in
 * the inflated layout, and undoes those bindings in unbind. The constructor has to run before the
 * fragment reads the fields, and unbind may run only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class AddAccountFragment_ViewBinding implements Unbinder {
  private AddAccountFragment target;

  private View bttAddAccountView;

  @UiThread
  public AddAccountFragment_ViewBinding(final AddAccountFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these ids fails at bind time instead of
    // leaving a null field.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rlAddAccount, "field 'mRootView'", RelativeLayout.class);
    target.mLblAccountPreamble = Utils.findRequiredViewAsType(source, R.id.lblAccountPreamble, "field 'mLblAccountPreamble'", TextView.class);
    target.mTxtAccountId = Utils.findRequiredViewAsType(source, R.id.txtAccountId, "field 'mTxtAccountId'", EditText.class);
    target.mTxtPassword = Utils.findRequiredViewAsType(source, R.id.txtAccountPassword, "field 'mTxtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bttAddAccount, "method 'onClick'");
    bttAddAccountView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onClick, so a
    // double tap does not send two validation requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAccountFragment target = this.target;
    // Because target is cleared right after this check, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mLblAccountPreamble = null;
    target.mTxtAccountId = null;
    target.mTxtPassword = null;

    // Removing the listener drops the button's reference to the fragment.
    bttAddAccountView.setOnClickListener(null);
    bttAddAccountView = null;
  }
}
