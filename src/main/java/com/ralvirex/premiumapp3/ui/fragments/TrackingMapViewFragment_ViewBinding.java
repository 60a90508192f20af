/*
 * Binds a TrackingMapViewFragment to its inflated view hierarchy. The constructor looks up each
 * required view under source and stores it in the fragment's fields. It attaches debounced click
 * listeners that all forward to onLocationItemClicked, then fills the fragment's colour and text
 * fields from resources. unbind reverses the view part: it nulls the fragment's view fields and
 * detaches the six listeners. unbind is allowed once after construction; a second call throws
 * IllegalStateException.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class TrackingMapViewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private TrackingMapViewFragment target;

  /**
   * These six fields keep each clickable view so unbind can remove its listener; for bttCall this
   * is the only reference held, since the fragment has no field for it.
   */
  private View view2131296417;

  private View view2131296425;

  private View view2131296451;

  private View view2131296410;

  private View view2131296439;

  private View view2131296408;

  /**
   * Must run on the UI thread with source as the fragment's root view; findRequiredView throws
   * with the given description if an id is missing, so a layout lacking any of these ids fails
   * here rather than with a later null field.
   */
  @UiThread
  public TrackingMapViewFragment_ViewBinding(final TrackingMapViewFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTopFrame = Utils.findRequiredView(source, R.id.topframe, "field 'mTopFrame'");
    target.mBottomFrame = Utils.findRequiredView(source, R.id.bottomFrame, "field 'mBottomFrame'");
    target.mMainContainer = Utils.findRequiredView(source, R.id.mainContainer, "field 'mMainContainer'");
    // The AsType lookups also cast to the given class and fail with the description text if the
    // view is of another type.
    target.mDriverImage = Utils.findRequiredViewAsType(source, R.id.imgDriverPicture, "field 'mDriverImage'", ImageView.class);
    target.mTxtDriverName = Utils.findRequiredViewAsType(source, R.id.txtDriverName, "field 'mTxtDriverName'", TextView.class);
    target.mTxtDriverUnknown = Utils.findRequiredViewAsType(source, R.id.txtDriverIconUnknown, "field 'mTxtDriverUnknown'", CustomTextView.class);
    target.mTxtCarReg = Utils.findRequiredViewAsType(source, R.id.txtCarReg, "field 'mTxtCarReg'", TextView.class);
    target.mTxtCarMake = Utils.findRequiredViewAsType(source, R.id.txtCarMake, "field 'mTxtCarMake'", TextView.class);
    target.mTxtCarModel = Utils.findRequiredViewAsType(source, R.id.txtCarModel, "field 'mTxtCarModel'", TextView.class);
    target.mTxtDriverRating = Utils.findRequiredViewAsType(source, R.id.txtDriverRating, "field 'mTxtDriverRating'", CustomTextView.class);
    target.mTxtChangeDestinationWarning = Utils.findRequiredViewAsType(source, R.id.txtChangeDestinationWarning, "field 'mTxtChangeDestinationWarning'", TextView.class);
    // The view is both stored and given a listener, so the description names the field and the
    // method for any lookup error.
    view = Utils.findRequiredView(source, R.id.bttDirections, "field 'mBttDirections' and method 'onLocationItemClicked'");
    target.mBttDirections = Utils.castView(view, R.id.bttDirections, "field 'mBttDirections'", CustomButton.class);
    view2131296417 = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap reaches onLocationItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six buttons share one handler, which receives the clicked view and must branch on it
        // to tell them apart.
        target.onLocationItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttMyLocation, "field 'mBttMyLocation' and method 'onLocationItemClicked'");
    target.mBttMyLocation = Utils.castView(view, R.id.bttMyLocation, "field 'mBttMyLocation'", CustomButton.class);
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttTaxiLocation, "field 'mBttTaxiLocation' and method 'onLocationItemClicked'");
    target.mBttTaxiLocation = Utils.castView(view, R.id.bttTaxiLocation, "field 'mBttTaxiLocation'", CustomButton.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttCancelBooking, "field 'mBttCancelBooking' and method 'onLocationItemClicked'");
    target.mBttCancelBooking = Utils.castView(view, R.id.bttCancelBooking, "field 'mBttCancelBooking'", CustomButton.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttRate, "field 'mBttRateJourney' and method 'onLocationItemClicked'");
    target.mBttRateJourney = Utils.castView(view, R.id.bttRate, "field 'mBttRateJourney'", CustomButton.class);
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClicked(p0);
      }
    });
    target.locationMap = Utils.findRequiredView(source, R.id.location_map, "field 'locationMap'");
    // bttCall only gets a listener; no fragment field is assigned for it.
    view = Utils.findRequiredView(source, R.id.bttCall, "method 'onLocationItemClicked'");
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClicked(p0);
      }
    });

    // Resource values are resolved from the context of source after the views are bound.
    Context context = source.getContext();
    Resources res = context.getResources();
    // These assignments need the uppercase-named members to be non-final instance fields on the
    // fragment.
    target.MAP_TRACKING_COLOUR = ContextCompat.getColor(context,R.color.main_screen_icon_my_location);
    target.MAP_PAN_COLOUR = ContextCompat.getColor(context,R.color.main_screen_icon_pan_mode);
    target.SCREEN_TITLE = res.getString(R.string.tracking_screen_title);
    target.mShareText = res.getString(R.string.tracking_screen_share_text);
    target.mShareSubject = res.getString(R.string.tracking_screen_share_subject);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled first, so any later unbind sees null
    // and throws.
    TrackingMapViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields stops the fragment from holding the old view hierarchy after its
    // views are gone.
    target.mTopFrame = null;
    target.mBottomFrame = null;
    target.mMainContainer = null;
    target.mDriverImage = null;
    target.mTxtDriverName = null;
    target.mTxtDriverUnknown = null;
    target.mTxtCarReg = null;
    target.mTxtCarMake = null;
    target.mTxtCarModel = null;
    target.mTxtDriverRating = null;
    target.mTxtChangeDestinationWarning = null;
    target.mBttDirections = null;
    target.mBttMyLocation = null;
    target.mBttTaxiLocation = null;
    target.mBttCancelBooking = null;
    target.mBttRateJourney = null;
    target.locationMap = null;

    // Listeners are removed because each one captures the fragment as target; the colour and
    // string fields set in the constructor are left untouched.
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
  }
}
