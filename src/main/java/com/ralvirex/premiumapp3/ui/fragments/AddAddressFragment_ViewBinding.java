/*
 * Binds AddAddressFragment's two view fields and resolves its six string fields from resources
 * when the layout is inflated, and clears the view fields in unbind. The strings are read once,
 * through the source view's context, so they reflect the configuration at bind time.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class AddAddressFragment_ViewBinding implements Unbinder {
  private AddAddressFragment target;

  @UiThread
  public AddAddressFragment_ViewBinding(AddAddressFragment target, View source) {
    this.target = target;

    // The screen root is bound as a plain View, while the list must be a RecyclerView; a missing
    // id fails here.
    target.mAddDestinationScreen = Utils.findRequiredView(source, R.id.addDestinationScreen, "field 'mAddDestinationScreen'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cityRecyclerView, "field 'mRecyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.SCREEN_TITLE = res.getString(R.string.add_destination_screen_title);
    target.mSearchHeaderString = res.getString(R.string.add_destination_screen_search_header);
    target.mAirportsHeaderString = res.getString(R.string.add_destination_screen_airports_header);
    target.mRecentsHeaderString = res.getString(R.string.add_destination_screen_recents_header);
    target.mNearbysHeaderString = res.getString(R.string.add_destination_screen_nearbys_header);
    target.mPopularsHeaderString = res.getString(R.string.add_destination_screen_populars_header);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddDestinationScreen = null;
    // Only the views are cleared; the resolved strings stay on the fragment.
    target.mRecyclerView = null;
  }
}
