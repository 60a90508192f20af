/*
 * Connects AboutFragment to its inflated layout. The constructor finds each required view by id,
 * casts it into the fragment's fields and loads two string resources. It also gives the five
 * contact buttons click listeners that forward to AboutFragment.onClick. unbind reverses all of
 * this by clearing the fields and detaching the listeners, and it can run only once per binding.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * These five fields keep the clickable views so unbind can detach their listeners after the
   * fragment's own fields have been cleared.
   */
  private View bttWebsiteView;
  private View bttFacebookView;
  private View bttTwitterView;
  private View bttPhoneView;
  private View bttEmailView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.about_screen, "field 'mRootView'", RelativeLayout.class);
    target.mFooter = Utils.findRequiredView(source, R.id.rlFooter, "field 'mFooter'");
    View view;
    view = Utils.findRequiredView(source, R.id.bttWebsite, "field 'mBttWebsite' and method 'onClick'");
    target.mBttWebsite = Utils.castView(view, R.id.bttWebsite, "field 'mBttWebsite'", CustomTextView.class);
    bttWebsiteView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending.
    // It then calls doClick, which passes the tapped view to the shared handler that switches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttFacebook, "field 'mBttFacebook' and method 'onClick'");
    target.mBttFacebook = Utils.castView(view, R.id.bttFacebook, "field 'mBttFacebook'", CustomTextView.class);
    bttFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttTwitter, "field 'mBttTwitter' and method 'onClick'");
    target.mBttTwitter = Utils.castView(view, R.id.bttTwitter, "field 'mBttTwitter'", CustomTextView.class);
    bttTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttPhone, "field 'mBttPhone' and method 'onClick'");
    target.mBttPhone = Utils.castView(view, R.id.bttPhone, "field 'mBttPhone'", CustomButton.class);
    bttPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttEmail, "field 'mBttEmail' and method 'onClick'");
    target.mBttEmail = Utils.castView(view, R.id.bttEmail, "field 'mBttEmail'", CustomButton.class);
    bttEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'mImgLogo'", ImageView.class);
    target.mTxtAppTitle = Utils.findRequiredViewAsType(source, R.id.txtAppTitle, "field 'mTxtAppTitle'", TextView.class);
    target.mTxtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'mTxtAddress'", TextView.class);
    target.mSoftwareVersionTextView = Utils.findRequiredViewAsType(source, R.id.software_version_text_view, "field 'mSoftwareVersionTextView'", CustomTextView.class);

    // The strings are loaded from the resources of the source view's context, filling the
    // fragment's @BindString fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mSoftwareVersionString = res.getString(R.string.side_menu_header_software_version);
    target.SCREEN_TITLE = res.getString(R.string.about_screen_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mFooter = null;
    target.mBttWebsite = null;
    target.mBttFacebook = null;
    target.mBttTwitter = null;
    target.mBttPhone = null;
    target.mBttEmail = null;
    target.mImgLogo = null;
    target.mTxtAppTitle = null;
    target.mTxtAddress = null;
    target.mSoftwareVersionTextView = null;

    // The listeners are removed through the stored views, because the fragment's fields were
    // cleared just above.
    bttWebsiteView.setOnClickListener(null);
    bttWebsiteView = null;
    bttFacebookView.setOnClickListener(null);
    bttFacebookView = null;
    bttTwitterView.setOnClickListener(null);
    bttTwitterView = null;
    bttPhoneView.setOnClickListener(null);
    bttPhoneView = null;
    bttEmailView.setOnClickListener(null);
    bttEmailView = null;
  }
}
