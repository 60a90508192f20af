/*
 * Binds the booking details layout to a BookingDetailsFragment, and later clears those bindings.
 * The constructor finds each required view under the source view and assigns it to a fragment
 * field. Four buttons send their clicks to the fragment's onLocationItemClicked, and one pixel
 * dimension plus eleven localized strings are copied into the fragment. unbind is a one-shot call.
 * It clears the fragment reference first, then nulls the view fields and removes the four
 * listeners; the dimension and the strings stay set.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

/**
 * Keeps the fragment and one reference per clickable view, which unbind needs in order to detach
 * the listeners.
 */
public class BookingDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings. It becomes null in unbind, marking the bindings as
   * cleared.
   */
  private BookingDetailsFragment target;

  /**
   * Each view field keeps a button that had a listener attached. bttCall has no fragment field and
   * is reachable only through its view field.
   */
  private View view2131296395;

  private View view2131296410;

  private View view2131296441;

  private View view2131296408;

  @UiThread
  public BookingDetailsFragment_ViewBinding(final BookingDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Views bound with findRequiredView stay typed as plain View. The fragment can then only use
    // View methods on them without a cast.
    target.mRootView = Utils.findRequiredView(source, R.id.booking_details_screen, "field 'mRootView'");
    target.mTopFrame = Utils.findRequiredView(source, R.id.topframe, "field 'mTopFrame'");
    target.mTxtJobAText = Utils.findRequiredViewAsType(source, R.id.job_a_text, "field 'mTxtJobAText'", CustomTextView.class);
    target.mTxtJobBText = Utils.findRequiredViewAsType(source, R.id.job_b_text, "field 'mTxtJobBText'", CustomTextView.class);
    target.mMainContainer = Utils.findRequiredView(source, R.id.mainContainer, "field 'mMainContainer'");
    target.mVehicleCapabilityContainer = Utils.findRequiredView(source, R.id.vehicleCapabilitiesContainer, "field 'mVehicleCapabilityContainer'");
    target.mDriverImageContainer = Utils.findRequiredView(source, R.id.driverImageContainer, "field 'mDriverImageContainer'");
    target.mDriverImage = Utils.findRequiredViewAsType(source, R.id.imgDriverPicture, "field 'mDriverImage'", ImageView.class);
    target.mDriveIconUnknown = Utils.findRequiredViewAsType(source, R.id.txtDriverIconUnknown, "field 'mDriveIconUnknown'", TextView.class);
    // The track-or-rate button is found once and reused for the typed field, the stored reference
    // and the listener.
    view = Utils.findRequiredView(source, R.id.btn_track_or_rate, "field 'mBtnTrackOrRate' and method 'onLocationItemClicked'");
    target.mBtnTrackOrRate = Utils.castView(view, R.id.btn_track_or_rate, "field 'mBtnTrackOrRate'", CustomButton.class);
    view2131296395 = view;
    // Every listener here forwards the clicked view to onLocationItemClicked, so that method must
    // branch on which view it received. The debouncing base class drops a repeat tap that arrives
    // before the earlier click has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClicked(p0);
      }
    });
    // The cancel button is wired the same way and shares the same handler.
    view = Utils.findRequiredView(source, R.id.bttCancelBooking, "field 'mBttCancelBooking' and method 'onLocationItemClicked'");
    target.mBttCancelBooking = Utils.castView(view, R.id.bttCancelBooking, "field 'mBttCancelBooking'", CustomButton.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClicked(p0);
      }
    });
    target.mTxtChangeDestinationWarning = Utils.findRequiredViewAsType(source, R.id.txtChangeDestinationWarning, "field 'mTxtChangeDestinationWarning'", TextView.class);
    target.mTxtPaymentType = Utils.findRequiredViewAsType(source, R.id.txtPaymentType, "field 'mTxtPaymentType'", CustomTextView.class);
    target.mTxtOperator = Utils.findRequiredViewAsType(source, R.id.txtOperator, "field 'mTxtOperator'", CustomTextView.class);
    target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'mTxtStatus'", CustomTextView.class);
    target.mTxtCurrency = Utils.findRequiredViewAsType(source, R.id.txtCurrency, "field 'mTxtCurrency'", CustomTextView.class);
    // The fields for fare total, reference and status are filled from the ids ending in Top.
    // Changing those layout ids requires changing these lookups as well.
    target.mTxtFareTotal = Utils.findRequiredViewAsType(source, R.id.txtFareTotalTop, "field 'mTxtFareTotal'", TextView.class);
    target.mTxtBookingReference = Utils.findRequiredViewAsType(source, R.id.txtBookingReferenceTop, "field 'mTxtBookingReference'", TextView.class);
    target.mTxtBookingStatus = Utils.findRequiredViewAsType(source, R.id.txtBookingStatusTop, "field 'mTxtBookingStatus'", TextView.class);
    target.mTxtStatusMessage = Utils.findRequiredViewAsType(source, R.id.txtStatusMessageText, "field 'mTxtStatusMessage'", TextView.class);
    target.mTaxiCarImage = Utils.findRequiredViewAsType(source, R.id.carImage, "field 'mTaxiCarImage'", ImageView.class);
    target.mTxtPassengerCount = Utils.findRequiredViewAsType(source, R.id.txtPassgenerCount, "field 'mTxtPassengerCount'", CustomTextView.class);
    target.mTxtDriverName = Utils.findRequiredViewAsType(source, R.id.txtDriverName, "field 'mTxtDriverName'", TextView.class);
    target.mTxtVehicleMake = Utils.findRequiredViewAsType(source, R.id.txtVehicleMake, "field 'mTxtVehicleMake'", TextView.class);
    target.mTxtVehicleModel = Utils.findRequiredViewAsType(source, R.id.txtVehicleModel, "field 'mTxtVehicleModel'", TextView.class);
    target.mTxtTimeOfJourney = Utils.findRequiredViewAsType(source, R.id.txtTimeOfJourney, "field 'mTxtTimeOfJourney'", TextView.class);
    target.mTxtInstructions = Utils.findRequiredViewAsType(source, R.id.txtInstructions, "field 'mTxtInstructions'", TextView.class);
    target.mRlInstructions = Utils.findRequiredView(source, R.id.rlInstructions, "field 'mRlInstructions'");
    // The release button is the third of the four views routed to onLocationItemClicked.
    view = Utils.findRequiredView(source, R.id.bttReleaseBooking, "field 'mBttReleaseBooking' and method 'onLocationItemClicked'");
    target.mBttReleaseBooking = Utils.castView(view, R.id.bttReleaseBooking, "field 'mBttReleaseBooking'", CustomButton.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClicked(p0);
      }
    });
    // The views from here to the call button carry no listener and serve only for display or
    // layout changes.
    target.mGratuityTitle = Utils.findRequiredViewAsType(source, R.id.txtGratuityTitle, "field 'mGratuityTitle'", TextView.class);
    target.mGratuityTextView = Utils.findRequiredViewAsType(source, R.id.txtGratuity, "field 'mGratuityTextView'", TextView.class);
    target.journeyLayout = Utils.findRequiredView(source, R.id.journey_rel_layout, "field 'journeyLayout'");
    target.journeyTimeLayout = Utils.findRequiredViewAsType(source, R.id.journey_time_layout, "field 'journeyTimeLayout'", LinearLayout.class);
    target.timeOfJourneyIcon = Utils.findRequiredView(source, R.id.txtTimeOfJourneyIcon, "field 'timeOfJourneyIcon'");
    // The call button is bound only for its click, and it gets no fragment field.
    view = Utils.findRequiredView(source, R.id.bttCall, "method 'onLocationItemClicked'");
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationItemClicked(p0);
      }
    });

    // Resources are read from the source view's context, so the values match that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels by rounding. For example, 10dp
    // at a density of 2.0 gives 20 pixels, and any non-zero size becomes at least one pixel.
    target.mBottomPadding = res.getDimensionPixelSize(R.dimen.booking_details_map_padding_bottom);
    // The status and message strings are loaded once here, and unbind does not clear them.
    target.SCREEN_TITLE = res.getString(R.string.booking_details_screen_title);
    target.BOOKED_STATUS_ACTIVE = res.getString(R.string.booking_details_status_active);
    target.BOOKED_STATUS_CANCELED = res.getString(R.string.booking_details_cancelled);
    target.BOOKED_STATUS_DISPATCHED = res.getString(R.string.booking_details_status_dispatched);
    target.PASSENGER_ON_BOARD = res.getString(R.string.booking_details_status_pob);
    target.BOOKED_STATUS_COMPLETED = res.getString(R.string.booking_details_status_completed);
    target.BOOKED_MESSAGE_CANCELLED = res.getString(R.string.booking_details_status_message_cancelled);
    target.BOOKED_MESSAGE_OUTSIDE = res.getString(R.string.booking_details_status_message_outside);
    target.BOOKED_MESSAGE_DISPATCH_SHORTLY = res.getString(R.string.booking_details_status_message_dispatched_shortly);
    target.BOOKED_MESSAGE_DISPATCHED = res.getString(R.string.booking_details_status_message_dispatched);
    target.BOOKED_MESSAGE_COMPLETED = res.getString(R.string.booking_details_status_message_completed);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingDetailsFragment target = this.target;
    // This throws if the bindings were already cleared, before any field or listener is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTopFrame = null;
    target.mTxtJobAText = null;
    target.mTxtJobBText = null;
    target.mMainContainer = null;
    target.mVehicleCapabilityContainer = null;
    target.mDriverImageContainer = null;
    target.mDriverImage = null;
    target.mDriveIconUnknown = null;
    target.mBtnTrackOrRate = null;
    target.mBttCancelBooking = null;
    target.mTxtChangeDestinationWarning = null;
    target.mTxtPaymentType = null;
    target.mTxtOperator = null;
    target.mTxtStatus = null;
    target.mTxtCurrency = null;
    target.mTxtFareTotal = null;
    target.mTxtBookingReference = null;
    target.mTxtBookingStatus = null;
    target.mTxtStatusMessage = null;
    target.mTaxiCarImage = null;
    target.mTxtPassengerCount = null;
    target.mTxtDriverName = null;
    target.mTxtVehicleMake = null;
    target.mTxtVehicleModel = null;
    target.mTxtTimeOfJourney = null;
    target.mTxtInstructions = null;
    target.mRlInstructions = null;
    target.mBttReleaseBooking = null;
    target.mGratuityTitle = null;
    target.mGratuityTextView = null;
    target.journeyLayout = null;
    target.journeyTimeLayout = null;
    target.timeOfJourneyIcon = null;

    // Each listener captures the fragment. Removing the listeners keeps the views from holding the
    // fragment after it has released its layout.
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
  }
}
