/*
 * Binds a UserProfileFragment to its view hierarchy. The constructor finds each required view by
 * id and stores it in the fragment's fields. It gives bttSettings, bttSave and bttChangePassword
 * debounced listeners that all call onClick, which branches on the view id. unbind, allowed once,
 * nulls those fields and removes the three listeners; a second call throws IllegalStateException.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  /**
   * These three fields exist so unbind can clear the listeners; bttSave and bttChangePassword have
   * no field on the fragment, so these are the only references held to them.
   */
  private View view2131296449;

  private View view2131296443;

  private View view2131296411;

  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.user_profile_screen, "field 'mRootView'");
    target.mTxtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'mTxtFirstName'", CustomAutoCompleteTextView.class);
    target.mTxtLastName = Utils.findRequiredViewAsType(source, R.id.txtLastName, "field 'mTxtLastName'", CustomAutoCompleteTextView.class);
    target.mTxtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmailAddress, "field 'mTxtEmail'", CustomAutoCompleteTextView.class);
    target.mTxtTelephone = Utils.findRequiredViewAsType(source, R.id.txtTelephoneNumber, "field 'mTxtTelephone'", CustomAutoCompleteTextView.class);
    target.mSpnAreaCode = Utils.findRequiredViewAsType(source, R.id.spnAreaCode, "field 'mSpnAreaCode'", Spinner.class);
    target.mLblTerms = Utils.findRequiredViewAsType(source, R.id.lblTerms, "field 'mLblTerms'", TextView.class);
    // bttSettings is both stored, so onViewCreated can set its visibility, and wired as a click
    // source.
    view = Utils.findRequiredView(source, R.id.bttSettings, "field 'mBttSettings' and method 'onClick'");
    target.mBttSettings = Utils.castView(view, R.id.bttSettings, "field 'mBttSettings'", CustomButton.class);
    view2131296449 = view;
    // The debounce ignores further clicks until a posted reset runs, so a double tap cannot open
    // two dialogs or start two animations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttSave, "method 'onClick'");
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttChangePassword, "method 'onClick'");
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTxtFirstName = null;
    target.mTxtLastName = null;
    target.mTxtEmail = null;
    target.mTxtTelephone = null;
    target.mSpnAreaCode = null;
    target.mLblTerms = null;
    target.mBttSettings = null;

    // Listeners are removed because each one captures the fragment as target.
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}
