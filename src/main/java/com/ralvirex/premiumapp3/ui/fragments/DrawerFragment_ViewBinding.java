/*
 * Wires a DrawerFragment to its inflated view. The constructor finds each required view by id and
 * stores it in the fragment's public fields. It also attaches debounced click listeners that
 * forward to onClickHandler and reads the version label string from resources. unbind undoes this
 * once by clearing the fields and listeners; calling it a second time throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomRelativeLayout;

public class DrawerFragment_ViewBinding implements Unbinder {
  private DrawerFragment target;

  /**
   * The sign-out button is kept here so unbind can detach its listener.
   */
  private View view2131296392;

  /**
   * The call button is kept here so unbind can detach its listener.
   */
  private View view2131296388;

  @UiThread
  public DrawerFragment_ViewBinding(final DrawerFragment target, View source) {
    this.target = target;

    View view;
    // This throws if the id is absent or the view has the wrong type; the quoted text names the
    // field in that error.
    target.imgCityImage = Utils.findRequiredViewAsType(source, R.id.cityImage, "field 'imgCityImage'", ImageView.class);
    target.imgLeftLogo = Utils.findRequiredViewAsType(source, R.id.imgLeftLogo, "field 'imgLeftLogo'", ImageView.class);
    target.vNavigationBackground = Utils.findRequiredViewAsType(source, R.id.navigationBackground, "field 'vNavigationBackground'", CustomRelativeLayout.class);
    target.mSoftwareVersionTextView = Utils.findRequiredViewAsType(source, R.id.side_menu_software_version, "field 'mSoftwareVersionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSignOut, "method 'onClickHandler'");
    view2131296392 = view;
    // A debouncing listener drops a second click that arrives in quick succession, so one tap
    // triggers one sign-out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCallUs, "method 'onClickHandler'");
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    // The string is resolved through the source view's context, which fills the @BindString field.
    target.mSoftwareVersionString = source.getContext().getResources().getString(R.string.side_menu_header_software_version);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerFragment target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCityImage = null;
    target.imgLeftLogo = null;
    target.vNavigationBackground = null;
    target.mSoftwareVersionTextView = null;

    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
