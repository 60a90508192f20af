/*
 * Connects RegisterFragment to four widgets of its layout and releases them again on unbind.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomRelativeLayout;
import com.ralvirex.premiumapp3.ui.controls.LockableViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  @UiThread
  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // Unlike the optional lookups in the step binding, findRequiredViewAsType throws
    // IllegalStateException when the id is missing or the view has the wrong type, so these fields
    // are never null after construction.
    target.mCustomRelativeLayout = Utils.findRequiredViewAsType(source, R.id.loginScreen, "field 'mCustomRelativeLayout'", CustomRelativeLayout.class);
    target.imgCityImage = Utils.findRequiredViewAsType(source, R.id.cityImage, "field 'imgCityImage'", ImageView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", LockableViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // No listeners were attached here, so unbind only nulls the fields after guarding against a
    // second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomRelativeLayout = null;
    target.imgCityImage = null;
    target.mPager = null;
    target.mIndicator = null;
  }
}
