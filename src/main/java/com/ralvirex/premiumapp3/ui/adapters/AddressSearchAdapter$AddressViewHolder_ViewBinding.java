/*
 * Wires an address row's text views and icon into its holder and sends clicks on the row's root
 * view to the holder's onClick, then removes that wiring in unbind. The constructor looks up each
 * view by id and throws if one is missing or has the wrong type. unbind must run at most once,
 * because a second call finds the target cleared and throws.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class AddressSearchAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  private AddressSearchAdapter.AddressViewHolder target;

  /**
   * Kept only so unbind can detach the click listener installed on this view.
   */
  private View rootView;

  @UiThread
  public AddressSearchAdapter$AddressViewHolder_ViewBinding(AddressSearchAdapter.AddressViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'mAddressTextView'", TextView.class);
    target.mSubAddressTextView = Utils.findRequiredViewAsType(source, R.id.subAddressTextView, "field 'mSubAddressTextView'", TextView.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'mIconImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onClick'");
    rootView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a fast
    // double tap reports one selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSearchAdapter.AddressViewHolder target = this.target;
    // The target is cleared before the fields, which makes this check the guard against a repeated
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressTextView = null;
    target.mSubAddressTextView = null;
    target.mIconImageView = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
