/*
 * Binds the reason list RecyclerView into RequestCancellationFragment and clears it on unbind.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class RequestCancellationFragment_ViewBinding implements Unbinder {
  private RequestCancellationFragment target;

  @UiThread
  public RequestCancellationFragment_ViewBinding(RequestCancellationFragment target, View source) {
    this.target = target;

    // The list is required: a layout without recCancellationReasons makes this lookup throw
    // IllegalStateException, so onDialogCreated can use the field without a null check.
    target.mRecCancellationReasons = Utils.findRequiredViewAsType(source, R.id.recCancellationReasons, "field 'mRecCancellationReasons'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestCancellationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecCancellationReasons = null;
  }
}
