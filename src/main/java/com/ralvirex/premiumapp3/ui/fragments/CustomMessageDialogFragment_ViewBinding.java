/*
 * Connects the views of the dialog layout to the fields of CustomMessageDialogFragment, and routes
 * clicks on the confirm and cancel buttons to its methods. The constructor looks up every required
 * view in source and fails when one is missing or has the wrong type. unbind reverses all of this
 * once and throws on a second call.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class CustomMessageDialogFragment_ViewBinding implements Unbinder {
  private CustomMessageDialogFragment target;

  /**
   * Keeps the confirm button view so that unbind can remove its click listener.
   */
  private View view2131296494;

  /**
   * Keeps the cancel button view so that unbind can remove its click listener.
   */
  private View view2131296462;

  @UiThread
  public CustomMessageDialogFragment_ViewBinding(final CustomMessageDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description strings name the field or method, and they appear in the error raised when a
    // view is not found.
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mMainHolder = Utils.findRequiredView(source, R.id.mainHolder, "field 'mMainHolder'");
    target.messageScrollView = Utils.findRequiredView(source, R.id.message_scroll_view, "field 'messageScrollView'");
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'mMessageTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mEditTextView = Utils.findRequiredViewAsType(source, R.id.editTextView, "field 'mEditTextView'", EditText.class);
    target.mTextMainIcon = Utils.findRequiredViewAsType(source, R.id.textMainIcon, "field 'mTextMainIcon'", CustomTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", RoundedImageView.class);
    // The confirm view is looked up once and used both for the field and for the click binding.
    view = Utils.findRequiredView(source, R.id.confirmButton, "field 'mConfirmButton' and method 'confirmPressed'");
    target.mConfirmButton = Utils.castView(view, R.id.confirmButton, "field 'mConfirmButton'", CustomButton.class);
    view2131296494 = view;
    // Clicks go through DebouncingOnClickListener, which drops taps that follow one another too
    // quickly, before reaching confirmPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "field 'mCancelButton' and method 'cancelButton'");
    target.mCancelButton = Utils.castView(view, R.id.cancelButton, "field 'mCancelButton'", CustomButton.class);
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomMessageDialogFragment target = this.target;
    // target is cleared on the first call, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old view tree.
    target.mBackground = null;
    target.mMainHolder = null;
    target.messageScrollView = null;
    target.mMessageTextView = null;
    target.mTitleTextView = null;
    target.mEditTextView = null;
    target.mTextMainIcon = null;
    target.mImageView = null;
    target.mConfirmButton = null;
    target.mCancelButton = null;

    // Removing the listeners stops these views from calling back into the fragment.
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
  }
}
