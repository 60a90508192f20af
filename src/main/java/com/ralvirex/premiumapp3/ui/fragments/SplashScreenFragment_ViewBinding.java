/*
 * Binds the splash screen layout's container, five progress dot views and the video surface to
 * SplashScreenFragment's fields. The constructor fills the fields from source by id, and unbind,
 * allowed once, nulls them along with the stored target.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class SplashScreenFragment_ViewBinding implements Unbinder {
  private SplashScreenFragment target;

  @UiThread
  public SplashScreenFragment_ViewBinding(SplashScreenFragment target, View source) {
    this.target = target;

    target.mSplashScreenScreenView = Utils.findRequiredViewAsType(source, R.id.splashScreen, "field 'mSplashScreenScreenView'", RelativeLayout.class);
    // Ids and field names do not share the same ranges, e.g. dot21_40 fills progress_41_60; the
    // fragment colours dots by field, so the on-screen order follows these pairings.
    target.progress_20_40 = Utils.findRequiredView(source, R.id.dot20, "field 'progress_20_40'");
    target.progress_41_60 = Utils.findRequiredView(source, R.id.dot21_40, "field 'progress_41_60'");
    target.progress_61_80 = Utils.findRequiredView(source, R.id.dot41_60, "field 'progress_61_80'");
    target.progress_81_99 = Utils.findRequiredView(source, R.id.dot61_80, "field 'progress_81_99'");
    target.progress_100 = Utils.findRequiredView(source, R.id.dot81_100, "field 'progress_100'");
    target.sfcMediaPlayer = Utils.findRequiredViewAsType(source, R.id.sfcMediaPlayer, "field 'sfcMediaPlayer'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreenFragment target = this.target;
    // Throws on a second call because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashScreenScreenView = null;
    target.progress_20_40 = null;
    target.progress_41_60 = null;
    target.progress_61_80 = null;
    target.progress_81_99 = null;
    target.progress_100 = null;
    target.sfcMediaPlayer = null;
  }
}
