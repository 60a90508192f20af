/*
 * Connects a LandingPageFragment to its inflated layout. The constructor looks up five views by id
 * and stores them in the fragment's fields. It also wires the login and register buttons so that a
 * click calls the fragment's onClickHandler with the clicked view. The two button views are also
 * kept in this object so unbind can detach their listeners later. unbind may run only once, after
 * construction, and leaves the fragment's view fields null.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class LandingPageFragment_ViewBinding implements Unbinder {
  private LandingPageFragment target;

  /**
   * Kept only so unbind can remove the login button's click listener; view2131296440 plays the
   * same role for the register button.
   */
  private View view2131296424;

  private View view2131296440;

  @UiThread
  public LandingPageFragment_ViewBinding(final LandingPageFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, so a layout lacking any of
    // these views fails here rather than later with a null field.
    target.mScreenView = Utils.findRequiredView(source, R.id.landingPage, "field 'mScreenView'");
    target.imgCityImage = Utils.findRequiredViewAsType(source, R.id.cityImage, "field 'imgCityImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bttLogin, "field 'mBttLogin' and method 'onClickHandler'");
    target.mBttLogin = Utils.castView(view, R.id.bttLogin, "field 'mBttLogin'", CustomButton.class);
    view2131296424 = view;
    // The debouncing listener filters rapid repeat taps before they reach onClickHandler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttRegister, "field 'mBttRegister' and method 'onClickHandler'");
    target.mBttRegister = Utils.castView(view, R.id.bttRegister, "field 'mBttRegister'", CustomButton.class);
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    target.sfcMediaPlayer = Utils.findRequiredViewAsType(source, R.id.sfcMediaPlayer, "field 'sfcMediaPlayer'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingPageFragment target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of running the
    // cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScreenView = null;
    target.imgCityImage = null;
    target.mBttLogin = null;
    target.mBttRegister = null;
    target.sfcMediaPlayer = null;

    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
  }
}
