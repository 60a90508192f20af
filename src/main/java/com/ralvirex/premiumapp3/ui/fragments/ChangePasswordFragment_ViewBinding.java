/*
 * Binds a ChangePasswordFragment to its inflated views. The constructor stores the screen's root
 * view and three password inputs in the fragment's fields, and sends clicks on the cancel and save
 * buttons to the fragment's single onClick handler. unbind undoes this by clearing the fields and
 * detaching both listeners, and it may succeed only once per binding.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Both button references are kept only so unbind can detach their click listeners later.
   */
  private View bttCancelView;
  private View bttSaveView;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, so a layout without one of these
    // ids fails at bind time instead of leaving a null field. The description string names the
    // field in that error.
    target.mRootView = Utils.findRequiredView(source, R.id.change_password_screen, "field 'mRootView'");
    target.mTxtCurrentPassword = Utils.findRequiredViewAsType(source, R.id.txtCurrentPassword, "field 'mTxtCurrentPassword'", CustomAutoCompleteTextView.class);
    target.mTxtNewPassword = Utils.findRequiredViewAsType(source, R.id.txtNewPassword, "field 'mTxtNewPassword'", CustomAutoCompleteTextView.class);
    target.mTxtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txtConfirmPassword, "field 'mTxtConfirmPassword'", CustomAutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.bttCancel, "method 'onClick'");
    bttCancelView = view;
    // The debouncing listener ignores rapid repeat clicks. Both buttons call the same onClick, so
    // the fragment must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttSave, "method 'onClick'");
    bttSaveView = view;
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
    ChangePasswordFragment target = this.target;
    // A second unbind fails here, so a binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTxtCurrentPassword = null;
    target.mTxtNewPassword = null;
    target.mTxtConfirmPassword = null;

    bttCancelView.setOnClickListener(null);
    bttCancelView = null;
    bttSaveView.setOnClickListener(null);
    bttSaveView = null;
  }
}
