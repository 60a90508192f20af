/*
 * Connects SelectPickupDateFragment's annotated fields and click handler to views from a layout,
 * in the Butter Knife binding style. The constructor looks up each required view by id, casting it
 * where a type is needed, routes the four buttons' clicks to onClickHandler, and reads the screen
 * title string. unbind undoes all of this and may run only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class SelectPickupDateFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private SelectPickupDateFragment target;

  /**
   * The button views are also kept here so unbind can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View mBtnSetDateView;
  private View mBtn15MinsView;
  private View mBtn30MinsView;
  private View mBtnASAPView;

  @UiThread
  public SelectPickupDateFragment_ViewBinding(final SelectPickupDateFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is missing from source, so
    // every listed view must be in the layout.
    target.mSelectPickupDateScreen = Utils.findRequiredView(source, R.id.select_pickup_date_screen, "field 'mSelectPickupDateScreen'");
    target.mTopScreenSegment = Utils.findRequiredViewAsType(source, R.id.topBitmap, "field 'mTopScreenSegment'", ImageView.class);
    target.mBottomScreenSegment = Utils.findRequiredViewAsType(source, R.id.bottomBitmap, "field 'mBottomScreenSegment'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnSetDate, "field 'mBtnSetDate' and method 'onClickHandler'");
    target.mBtnSetDate = Utils.castView(view, R.id.btnSetDate, "field 'mBtnSetDate'", CustomButton.class);
    mBtnSetDateView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // previous one, so a fast double tap reaches onClickHandler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn15Mins, "field 'mBtn15Mins' and method 'onClickHandler'");
    target.mBtn15Mins = Utils.castView(view, R.id.btn15Mins, "field 'mBtn15Mins'", CustomButton.class);
    mBtn15MinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn30Mins, "field 'mBtn30Mins' and method 'onClickHandler'");
    target.mBtn30Mins = Utils.castView(view, R.id.btn30Mins, "field 'mBtn30Mins'", CustomButton.class);
    mBtn30MinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnASAP, "field 'mBtnASAP' and method 'onClickHandler'");
    target.mBtnASAP = Utils.castView(view, R.id.btnASAP, "field 'mBtnASAP'", CustomButton.class);
    mBtnASAPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    target.mListDates = Utils.findRequiredViewAsType(source, R.id.listDates, "field 'mListDates'", ListView.class);
    target.mListHours = Utils.findRequiredViewAsType(source, R.id.listHours, "field 'mListHours'", ListView.class);
    target.mListMinutes = Utils.findRequiredViewAsType(source, R.id.listMinutes, "field 'mListMinutes'", ListView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The title is read through the source view's context, so it is set as soon as binding
    // finishes.
    target.SCREEN_TITLE = res.getString(R.string.select_pickup_date_screen_title);
  }

  /**
   * Must run at most once: a second call throws because target was already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectPickupDateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectPickupDateScreen = null;
    target.mTopScreenSegment = null;
    target.mBottomScreenSegment = null;
    target.mBtnSetDate = null;
    target.mBtn15Mins = null;
    target.mBtn30Mins = null;
    target.mBtnASAP = null;
    target.mListDates = null;
    target.mListHours = null;
    target.mListMinutes = null;

    // Listeners are detached through the stored views, because the fragment's button fields are
    // already null at this point.
    mBtnSetDateView.setOnClickListener(null);
    mBtnSetDateView = null;
    mBtn15MinsView.setOnClickListener(null);
    mBtn15MinsView = null;
    mBtn30MinsView.setOnClickListener(null);
    mBtn30MinsView = null;
    mBtnASAPView.setOnClickListener(null);
    mBtnASAPView = null;
  }
}
