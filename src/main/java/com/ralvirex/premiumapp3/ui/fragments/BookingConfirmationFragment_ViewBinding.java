/*
 * Binds the booking confirmation layout to a BookingConfirmationFragment, and later clears those
 * bindings. The constructor finds each required view under the given source view and stores it in
 * a fragment field. It routes clicks on six buttons to the fragment's single onClickHandler and
 * copies eight localized strings into the fragment. unbind may run only once after construction.
 * It drops the fragment reference first, then nulls the view fields and detaches the six
 * listeners; the string fields are left in place.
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

/**
 * Holds the fragment plus one reference per clickable view, so that unbind can undo exactly what
 * the constructor attached.
 */
public class BookingConfirmationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, and that null is what makes a second
   * unbind call fail.
   */
  private BookingConfirmationFragment target;

  /**
   * Each view field below keeps a button that got a click listener. Some of these buttons have no
   * fragment field, so these references are the only way unbind can reach them.
   */
  private View view2131296400;

  private View view2131296401;

  private View view2131296421;

  private View view2131296412;

  private View view2131296434;

  private View view2131296435;

  @UiThread
  public BookingConfirmationFragment_ViewBinding(final BookingConfirmationFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field, so a failed lookup reports which binding is missing.
    target.mBookingConfirmedButtonLayout = Utils.findRequiredView(source, R.id.bookingConfirmedButtonLayout, "field 'mBookingConfirmedButtonLayout'");
    target.mTxtTimeToday = Utils.findRequiredViewAsType(source, R.id.txtTimeToday, "field 'mTxtTimeToday'", CustomTextView.class);
    target.mTxtThankYou = Utils.findRequiredViewAsType(source, R.id.txtThankYou, "field 'mTxtThankYou'", CustomTextView.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mMainContainer'", RelativeLayout.class);
    target.mMiniMapTitle = Utils.findRequiredViewAsType(source, R.id.miniMapDetailsTitle, "field 'mMiniMapTitle'", TextView.class);
    target.mMiniMapLocation = Utils.findRequiredView(source, R.id.location_map, "field 'mMiniMapLocation'");
    target.mMapTile = Utils.findRequiredViewAsType(source, R.id.mapTile, "field 'mMapTile'", ImageView.class);
    target.mMapTile2 = Utils.findRequiredViewAsType(source, R.id.mapTile2, "field 'mMapTile2'", ImageView.class);
    target.mTxtJobAText = Utils.findRequiredViewAsType(source, R.id.job_a_text, "field 'mTxtJobAText'", CustomTextView.class);
    target.mTxtJobBText = Utils.findRequiredViewAsType(source, R.id.job_b_text, "field 'mTxtJobBText'", CustomTextView.class);
    target.mTxtBookingReference = Utils.findRequiredViewAsType(source, R.id.txtBookingReference, "field 'mTxtBookingReference'", CustomTextView.class);
    target.mTxtVendor = Utils.findRequiredViewAsType(source, R.id.txtVendor, "field 'mTxtVendor'", CustomTextView.class);
    // The button is looked up once and reused for the typed field, the stored reference and the
    // listener. All three therefore refer to the same view instance.
    view = Utils.findRequiredView(source, R.id.bttBookingConfirmedCancelBooking, "field 'bttCancelBooking' and method 'onClickHandler'");
    target.bttCancelBooking = Utils.castView(view, R.id.bttBookingConfirmedCancelBooking, "field 'bttCancelBooking'", CustomButton.class);
    view2131296400 = view;
    // All six listeners forward the clicked view to one handler, so the fragment must tell the
    // buttons apart by the view it receives. The debouncing base class drops a repeat tap that
    // arrives before the previous click has been released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    // The call-us button follows the same find, cast, store and listen sequence as the cancel
    // button above.
    view = Utils.findRequiredView(source, R.id.bttBookingConfirmedProblemCallUs, "field 'bttProblemCallUs' and method 'onClickHandler'");
    target.bttProblemCallUs = Utils.castView(view, R.id.bttBookingConfirmedProblemCallUs, "field 'bttProblemCallUs'", CustomButton.class);
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttFinishBooking, "field 'bttFinishBooking' and method 'onClickHandler'");
    target.bttFinishBooking = Utils.castView(view, R.id.bttFinishBooking, "field 'bttFinishBooking'", CustomButton.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttClose, "field 'bttClose' and method 'onClickHandler'");
    target.bttClose = Utils.castView(view, R.id.bttClose, "field 'bttClose'", CustomButton.class);
    view2131296412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttPickupDetails, "field 'bttPickupDetails' and method 'onClickHandler'");
    target.bttPickupDetails = Utils.castView(view, R.id.bttPickupDetails, "field 'bttPickupDetails'", CustomButton.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    // The overlay and the text views below are display-only bindings with no listener.
    target.rlPickupDetailsOverlay = Utils.findRequiredView(source, R.id.rlPickupDetailsOverlay, "field 'rlPickupDetailsOverlay'");
    target.txtInstructions = Utils.findRequiredViewAsType(source, R.id.txtInstructions, "field 'txtInstructions'", TextView.class);
    target.txtChangeDestinationWarning = Utils.findRequiredViewAsType(source, R.id.txtChangeDestinationWarning, "field 'txtChangeDestinationWarning'", CustomTextView.class);
    target.locationTransistioner = Utils.findRequiredView(source, R.id.location_transistioner, "field 'locationTransistioner'");
    // This close button is bound only for its click. Its single reference is the view field kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.bttPickupDetailsClose, "method 'onClickHandler'");
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });

    // Strings come from the source view's context, so they follow that context's current
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // These string fields are written only here, and unbind does not reset them.
    target.SCREEN_TITLE = res.getString(R.string.booking_confirmation_screen_title);
    target.TIME_TEXT = res.getString(R.string.booking_confirmation_screen_today);
    target.AS_DIRECTED = res.getString(R.string.booking_list_screen_as_directed);
    target.REFERENCE = res.getString(R.string.booking_confirmation_screen_reference);
    target.MINI_MAP_TITLE = res.getString(R.string.booking_list_screen_next_booking);
    target.AIRPORT_PICKUP_FINISH_BUTTON_TEXT = res.getString(R.string.booking_confirmation_airport_pickup_finish_button_text);
    target.AIRPORT_PICKUP_BUTTON_DESCRIPTION = res.getString(R.string.booking_confirmation_pickup_details);
    target.TRACK = res.getString(R.string.booking_confirmation_screen_track_booking_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingConfirmationFragment target = this.target;
    // A second call, or a call after the target was already cleared, throws here and changes
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookingConfirmedButtonLayout = null;
    target.mTxtTimeToday = null;
    target.mTxtThankYou = null;
    target.mMainContainer = null;
    target.mMiniMapTitle = null;
    target.mMiniMapLocation = null;
    target.mMapTile = null;
    target.mMapTile2 = null;
    target.mTxtJobAText = null;
    target.mTxtJobBText = null;
    target.mTxtBookingReference = null;
    target.mTxtVendor = null;
    target.bttCancelBooking = null;
    target.bttProblemCallUs = null;
    target.bttFinishBooking = null;
    target.bttClose = null;
    target.bttPickupDetails = null;
    target.rlPickupDetailsOverlay = null;
    target.txtInstructions = null;
    target.txtChangeDestinationWarning = null;
    target.locationTransistioner = null;

    // Each anonymous listener captures the fragment. Removing the listeners stops the views from
    // keeping the fragment reachable after it has released its layout.
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
  }
}
