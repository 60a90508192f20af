/*
 * Connects CustomDialogFragment's view fields to the views in an inflated layout by id, and sends
 * the input field's editor actions to the fragment's onEditorAction; unbind undoes both. Every
 * lookup is required, so a missing id or a view of the wrong type throws an exception that names
 * the field involved.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomEditText;

public class CustomDialogFragment_ViewBinding implements Unbinder {
  private CustomDialogFragment target;

  /**
   * Holds the input view so unbind can detach its listener after the fragment's fields are nulled.
   */
  private View txtInputView;

  @UiThread
  public CustomDialogFragment_ViewBinding(final CustomDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mDialogViewGroup = Utils.findRequiredViewAsType(source, R.id.snackbarViewGroup, "field 'mDialogViewGroup'", ViewGroup.class);
    target.mDialogIcon = Utils.findRequiredViewAsType(source, R.id.textMainIcon, "field 'mDialogIcon'", TextView.class);
    target.mTxtTitleMessageTextView = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTxtTitleMessageTextView'", TextView.class);
    target.mTxtMainMessageTextView = Utils.findRequiredViewAsType(source, R.id.textMain, "field 'mTxtMainMessageTextView'", TextView.class);
    target.mTxtSubTextMessageTextView = Utils.findRequiredViewAsType(source, R.id.textSub, "field 'mTxtSubTextMessageTextView'", TextView.class);
    target.mBttButton1 = Utils.findRequiredViewAsType(source, R.id.bttButton1, "field 'mBttButton1'", CustomButton.class);
    target.mBttButton2 = Utils.findRequiredViewAsType(source, R.id.bttButton2, "field 'mBttButton2'", CustomButton.class);
    target.mBttButton3 = Utils.findRequiredViewAsType(source, R.id.bttButton3, "field 'mBttButton3'", CustomButton.class);
    // One lookup serves both the field and the editor-action method, so its description names
    // both.
    view = Utils.findRequiredView(source, R.id.txtInput, "field 'mTxtInput' and method 'onEditorAction'");
    target.mTxtInput = Utils.castView(view, R.id.txtInput, "field 'mTxtInput'", CustomEditText.class);
    txtInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialogFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mDialogViewGroup = null;
    target.mDialogIcon = null;
    target.mTxtTitleMessageTextView = null;
    target.mTxtMainMessageTextView = null;
    target.mTxtSubTextMessageTextView = null;
    target.mBttButton1 = null;
    target.mBttButton2 = null;
    target.mBttButton3 = null;
    target.mTxtInput = null;

    ((TextView) txtInputView).setOnEditorActionListener(null);
    txtInputView = null;
  }
}
