/*
 * Finds the two required views of an EditAddressBackgroundFragment by id and assigns them to its
 * fields. There are no listeners or resources to bind. unbind nulls both fields and may run only
 * once; a second call throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class EditAddressBackgroundFragment_ViewBinding implements Unbinder {
  private EditAddressBackgroundFragment target;

  @UiThread
  public EditAddressBackgroundFragment_ViewBinding(EditAddressBackgroundFragment target,
      View source) {
    this.target = target;

    // This throws, naming the field, if the layout lacks the id.
    target.mEditAddressView = Utils.findRequiredView(source, R.id.editAddressView, "field 'mEditAddressView'");
    target.mSeeThroughView = Utils.findRequiredView(source, R.id.seethroughview, "field 'mSeeThroughView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddressBackgroundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditAddressView = null;
    target.mSeeThroughView = null;
  }
}
