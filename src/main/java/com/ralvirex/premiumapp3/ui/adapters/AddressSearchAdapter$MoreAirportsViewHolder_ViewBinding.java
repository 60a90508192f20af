/*
 * Connects the root view of the "more airports" row to the holder's moreAirportsPressed. The
 * holder itself keeps no view fields. The lookup throws if the layout lacks the rootView id.
 * unbind removes the listener, and a second call throws.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class AddressSearchAdapter$MoreAirportsViewHolder_ViewBinding implements Unbinder {
  private AddressSearchAdapter.MoreAirportsViewHolder target;

  /**
   * Held here rather than on the holder so that unbind can detach the listener it attached.
   */
  private View rootView;

  @UiThread
  public AddressSearchAdapter$MoreAirportsViewHolder_ViewBinding(
      AddressSearchAdapter.MoreAirportsViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rootView, "method 'moreAirportsPressed'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreAirportsPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSearchAdapter.MoreAirportsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
