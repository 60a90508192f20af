/*
 * Attaches a section header's title text and background view to its holder and detaches them in
 * unbind; header rows have no click handling. Each lookup throws if its id is missing from the
 * inflated layout. A second unbind throws because the target is already null.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class AddressSearchAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AddressSearchAdapter.HeaderViewHolder target;

  @UiThread
  public AddressSearchAdapter$HeaderViewHolder_ViewBinding(AddressSearchAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'mHeaderTextView'", TextView.class);
    // Looked up as a plain View, because the holder only sets its background colour.
    target.mBackgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'mBackgroundView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSearchAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTextView = null;
    target.mBackgroundView = null;
  }
}
