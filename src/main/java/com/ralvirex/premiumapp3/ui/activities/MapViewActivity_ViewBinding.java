/*
 * Binds the map screen's views into fields of a MapViewActivity and later releases them.
 * Construction looks up each required view by resource id under a source view and stores it in the
 * activity. unbind nulls those same fields and the stored target, so calling unbind a second time
 * throws.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.DrawerRecyclerView;

public class MapViewActivity_ViewBinding implements Unbinder {
  private MapViewActivity target;

  @UiThread
  public MapViewActivity_ViewBinding(MapViewActivity target) {
    // With no source given, views are searched for under the activity window's decor view, so the
    // activity's layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapViewActivity_ViewBinding(MapViewActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is not found under the source
    // or the view has a different type.
    target.mDrawerlayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerlayout'", DrawerLayout.class);
    target.mDrawerRecyclerView = Utils.findRequiredViewAsType(source, R.id.lstLeftDrawer, "field 'mDrawerRecyclerView'", DrawerRecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDimmerPanel = Utils.findRequiredViewAsType(source, R.id.dimmerPanel, "field 'mDimmerPanel'", FrameLayout.class);
    target.mConnectivityUnAvailable = Utils.findRequiredViewAsType(source, R.id.connectivityUnAvailable, "field 'mConnectivityUnAvailable'", TextView.class);
    target.mTxtNotificationBubble = Utils.findRequiredViewAsType(source, R.id.txtNotificationBubble, "field 'mTxtNotificationBubble'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapViewActivity target = this.target;
    // The target is cleared just below, so this check lets unbind succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerlayout = null;
    target.mDrawerRecyclerView = null;
    target.mToolbar = null;
    target.mDimmerPanel = null;
    target.mConnectivityUnAvailable = null;
    target.mTxtNotificationBubble = null;
  }
}
