/*
 * Connects the four views of the snackbar layout to the public fields of CustomSnackBarFragment.
 * The constructor fails if any required view is missing or has the wrong type. unbind clears the
 * fields once and throws if it is called again.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class CustomSnackBarFragment_ViewBinding implements Unbinder {
  private CustomSnackBarFragment target;

  @UiThread
  public CustomSnackBarFragment_ViewBinding(CustomSnackBarFragment target, View source) {
    this.target = target;

    // Each lookup casts the found view to the field's type, so a layout with a different view
    // class at that id fails here.
    target.mSnackbarViewGroup = Utils.findRequiredViewAsType(source, R.id.snackbarViewGroup, "field 'mSnackbarViewGroup'", ViewGroup.class);
    target.txtTextView = Utils.findRequiredViewAsType(source, R.id.textField, "field 'txtTextView'", TextView.class);
    target.bttButton1 = Utils.findRequiredViewAsType(source, R.id.bttButton1, "field 'bttButton1'", CustomButton.class);
    target.bttButton2 = Utils.findRequiredViewAsType(source, R.id.bttButton2, "field 'bttButton2'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSnackBarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the fragment holds no references to the released view tree.
    target.mSnackbarViewGroup = null;
    target.txtTextView = null;
    target.bttButton1 = null;
    target.bttButton2 = null;
  }
}
