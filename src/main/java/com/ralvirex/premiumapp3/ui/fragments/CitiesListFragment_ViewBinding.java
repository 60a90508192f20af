/*
 * Binds a CitiesListFragment's root LinearLayout and RecyclerView from the inflated view by id.
 * unbind clears both fields and throws if the binding was already cleared.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class CitiesListFragment_ViewBinding implements Unbinder {
  private CitiesListFragment target;

  @UiThread
  public CitiesListFragment_ViewBinding(CitiesListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested type.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.llCitiesListScreen, "field 'mRootView'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cityRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitiesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mRecyclerView = null;
  }
}
