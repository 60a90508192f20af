/*
 * Shows the details of one booking passed in as a parcelable argument, and lets the user call,
 * cancel, release, track or rate it. The static show method packs the booking and a rate flag into
 * arguments; onCreate keeps them, and onViewCreated reads them. From them it fills text, picks
 * which controls are visible by booking status, starts image loads, adds a map child fragment on
 * the first pre-draw and slides the bottom panel. A tap on the main container toggles that panel,
 * and both the toggle and every global layout pass recompute map padding from the current panel
 * offset and publish it as an event. Bus subscriptions react to cancellation results and release
 * responses after the user acts.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Locale;

/**
 * Fragment bound to the booking details layout; it handles touches on the main container and
 * global layout passes of that container's view tree, and stops receiving the latter in
 * onDestroyView.
 */
@InjectLayout(R.layout.booking_details)
public class BookingDetailsFragment extends BaseFragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String FRAGMENT_TAG = "BookingDetailsFragment";
    /**
     * Duration in milliseconds of the bottom panel slide, used for both directions.
     */
    private static final int BOTTOM_PANEL_ANIMATION_DURATION_MS = 250;
    // Controls
    @BindView(R.id.carImage) ImageView mTaxiCarImage;
    @BindView(R.id.txtDriverName) TextView mTxtDriverName;
    @BindView(R.id.txtVehicleMake) TextView mTxtVehicleMake;
    @BindView(R.id.txtVehicleModel) TextView mTxtVehicleModel;

    @BindView(R.id.txtBookingReferenceTop) TextView mTxtBookingReference;
    @BindView(R.id.txtFareTotalTop) TextView mTxtFareTotal;
    @BindView(R.id.txtBookingStatusTop) TextView mTxtBookingStatus;
    @BindView(R.id.job_a_text) CustomTextView mTxtJobAText;
    @BindView(R.id.job_b_text) CustomTextView mTxtJobBText;
    @BindView(R.id.bttCancelBooking) CustomButton mBttCancelBooking;
    @BindView(R.id.bttReleaseBooking) CustomButton mBttReleaseBooking;
    @BindView(R.id.btn_track_or_rate) CustomButton mBtnTrackOrRate;
    @BindView(R.id.txtPaymentType) CustomTextView mTxtPaymentType;
    @BindView(R.id.txtStatus) CustomTextView mTxtStatus;
    @BindView(R.id.txtCurrency) CustomTextView mTxtCurrency;
    @BindView(R.id.txtOperator) CustomTextView mTxtOperator;
    @BindView(R.id.txtStatusMessageText) TextView mTxtStatusMessage;
    @BindView(R.id.txtDriverIconUnknown) TextView mDriveIconUnknown;
    @BindView(R.id.rlInstructions) View mRlInstructions;
    @BindView(R.id.txtInstructions) TextView mTxtInstructions;
    @BindView(R.id.imgDriverPicture) ImageView mDriverImage;
    @BindView(R.id.topframe) View mTopFrame;
    @BindView(R.id.txtChangeDestinationWarning) TextView mTxtChangeDestinationWarning;
    @BindView(R.id.txtTimeOfJourney) TextView mTxtTimeOfJourney;
    @BindView(R.id.booking_details_screen) View mRootView;
    @BindView(R.id.mainContainer) View mMainContainer;
    @BindView(R.id.txtPassgenerCount) CustomTextView mTxtPassengerCount;
    @BindView(R.id.vehicleCapabilitiesContainer) View mVehicleCapabilityContainer;
    /**
     * Rearranged in onGlobalLayout when it overlaps journeyLayout on screen.
     */
    @BindView(R.id.journey_time_layout) LinearLayout journeyTimeLayout;
    @BindView(R.id.journey_rel_layout) View journeyLayout;

    @BindView(R.id.txtGratuityTitle) TextView mGratuityTitle;
    @BindView(R.id.txtGratuity) TextView mGratuityTextView;
    /**
     * Status message texts chosen by booking status in onViewCreated.
     */
    @BindString(R.string.booking_details_status_message_cancelled) String BOOKED_MESSAGE_CANCELLED;
    @BindString(R.string.booking_details_status_message_outside) String BOOKED_MESSAGE_OUTSIDE;
    @BindString(R.string.booking_details_status_message_completed) String BOOKED_MESSAGE_COMPLETED;
    @BindString(R.string.booking_details_status_message_dispatched_shortly) String BOOKED_MESSAGE_DISPATCH_SHORTLY;
    @BindString(R.string.booking_details_status_message_dispatched) String BOOKED_MESSAGE_DISPATCHED;

    /**
     * Short status labels for the top status field; the cancelled label is also used for Stopped,
     * Any and NoFare bookings.
     */
    @BindString(R.string.booking_details_cancelled) String BOOKED_STATUS_CANCELED;
    @BindString(R.string.booking_details_status_active) String BOOKED_STATUS_ACTIVE;
    @BindString(R.string.booking_details_status_completed) String BOOKED_STATUS_COMPLETED;
    @BindString(R.string.booking_details_status_dispatched) String BOOKED_STATUS_DISPATCHED;
    @BindString(R.string.booking_details_status_pob) String PASSENGER_ON_BOARD;

    @BindString(R.string.booking_details_screen_title) String SCREEN_TITLE;
    @BindView(R.id.txtTimeOfJourneyIcon) View timeOfJourneyIcon;
    @BindDimen(R.dimen.booking_details_map_padding_bottom) int mBottomPadding;
    @BindView(R.id.driverImageContainer) View mDriverImageContainer;
    private BookingContent mBookingContent;
    /**
     * Stays -1 until onViewCreated copies the id from the booking record; click handlers and the
     * driver image load use it.
     */
    private int mBookingId = -1;
    /**
     * Created by setupMapFragment on the first pre-draw; null until then.
     */
    private BookingDetailsMapViewChildFragment mBookingDetailsMapViewChildFragment;
    /**
     * Replaced in onCreate by the fragment arguments, which show fills with the booking record
     * under BOOKING_RECORD and the flag under canRate.
     */
    private Bundle mParameters = new Bundle();
    /**
     * Guards setupMapFragment so the map child fragment is created at most once per fragment
     * instance, even if onViewCreated runs again.
     */
    private boolean mCreatedChildFragment = false;
    /**
     * Read from the Settings singleton when the fragment object is constructed and not refreshed
     * later; matched by name in getMatchingVehicleSpecification.
     */
    private List<TranslatedSettings.VehicleSpecifications> mVehicleSpecs = Settings.getInstance().getVehicleSpecifications();
    /**
     * Pixel offset of the bottom panel as last set by toggleBottomPanel, 0 when the panel is up;
     * onGlobalLayout passes it back to setMapPadding.
     */
    private int mOffset = 0;
    /**
     * Set from arguments in onViewCreated; when true the track-or-rate button opens the rating
     * screen instead of tracking.
     */
    private boolean canRate;

    /**
     * Shared click handler for four buttons, dispatched by view id. Cancel opens the cancellation
     * request screen with the current id and status, and the outcome comes back through the bus
     * subscribers at the end of this class. Release sends the request directly, with the response
     * arriving in handleBookingRelease. When rating, the completed screen is given the inverse of
     * isActive().
     */
    @OnClick({R.id.btn_track_or_rate, R.id.bttCancelBooking, R.id.bttCall, R.id.bttReleaseBooking})
    public void onLocationItemClicked(View v) {
        Debug.info();
        Debug.dumpResourceId(v.getId());
        switch (v.getId()) {
            case R.id.bttCall:
                mPresentationController.callBooking(getContext(), mBookingContent);
                break;
            case R.id.bttCancelBooking:
                RequestCancellationFragment.show(mPresentationController, mBookingId, mBookingContent.getBookingStatus());
                break;
            case R.id.btn_track_or_rate:
                if (canRate) {
                    BookingCompletedFragment.show(mPresentationController, mBookingId, !mBookingContent.isActive());
                } else {
                    mPresentationController.showTrackingScreenBasedOnBookingRecord(mBookingContent);
                }
                break;
            case R.id.bttReleaseBooking:
                ServiceAPI.sendBookingReleaseRequest(mBookingId);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        // Set before super.onCreate so the flag is already in place while the base class performs
        // its own creation.
        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);
        // Kept for onViewCreated and the map fragment; setupMapFragment copies it rather than
        // handing this bundle to the child.
        mParameters = getArguments();
    }

    /**
     * Defers creation of the map child fragment until the main container is about to draw, which
     * is after layout. The pre-draw listener removes itself first, so the child is added once even
     * though pre-draw fires on every frame; returning true lets that frame draw.
     */
    private void setupMapFragment() {
        Debug.info();
        if (!mCreatedChildFragment) {
            // Only want to create the fragment once.
            mCreatedChildFragment = true;
            mMainContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mMainContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    // A copy of the arguments, so the route flag added below goes into the child's
                    // bundle and not into this fragment's own.
                    Bundle arguments = new Bundle(mParameters);
                    // The route flag is true only for the six listed statuses, where the trip is
                    // booked or under way; every other status, such as Completed or Cancelled,
                    // gets false.
                    switch (mBookingContent.getBookingStatus()) {
                        case VehicleArrived:
                        case PassengerOnBoard:
                        case BookedNotActive:
                        case BookedActive:
                        case Dispatched:
                        case Confirmed: {
                            arguments.putBoolean("EXTRA_SHOULD_GET_GOOGLE_ROUTE", true);
                            break;
                        }
                        default: {
                            // no Google route for the remaining statuses
                            arguments.putBoolean("EXTRA_SHOULD_GET_GOOGLE_ROUTE", false);
                            break;
                        }
                    }

                    mBookingDetailsMapViewChildFragment = new BookingDetailsMapViewChildFragment();
                    mBookingDetailsMapViewChildFragment.setArguments(arguments);
                    getChildFragmentManager().beginTransaction()
                                             .add(R.id.location_map, mBookingDetailsMapViewChildFragment)
                                             .commit();
                    return true;
                }
            });
        }

    }

    /**
     * Sets the fare text to the formatted price, a space, then the pricing method, so a price
     * "12.50" and method "Fixed" give "12.50 Fixed". As-directed bookings leave the fare field as
     * the layout set it.
     */
    private void getNonCompletedPrice() {
        if (!mBookingContent.isAsDirected()) {
            mTxtFareTotal.setText(String.format("%s %s", mBookingContent.getFormattedPrice(), mBookingContent.getFormattedPricingMethod()));
        }
    }

    /**
     * Loads the driver photo for mBookingId asynchronously. Success swaps the unknown-driver
     * placeholder for the bitmap; failure shows the placeholder and hides the image. Both
     * callbacks do nothing if either view field is null when the result arrives.
     */
    private void loadDriverImage() {
        Utility.loadDriverImageData(mDriverImage, mBookingId, new Utility.ImageLoadInterface() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (mDriveIconUnknown != null && mDriverImage != null) {
                    Debug.info();
                    mDriveIconUnknown.setVisibility(View.GONE);
                    mDriverImage.setImageBitmap(bitmap);
                    mDriverImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure() {
                if (mDriveIconUnknown != null && mDriverImage != null) {
                    mDriveIconUnknown.setVisibility(View.VISIBLE);
                    mDriverImage.setVisibility(View.GONE);
                    Debug.info();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Status branches below can override this: PassengerOnBoard and VehicleArrived hide the
        // button again when tracking after pickup is disabled in settings.
        canRate = mParameters.getBoolean("canRate");
        if (canRate) {
            mBtnTrackOrRate.setText(R.string.tracking_screen_rate_journey);
            mBtnTrackOrRate.setVisibility(View.VISIBLE);
        }

        // The booking record must be present in the arguments; every later step dereferences it.
        mBookingContent = mParameters.getParcelable("BOOKING_RECORD");
        mBookingId = mBookingContent.getBookingId();
        mTxtPaymentType.setText(mBookingContent.getPaymentType());
        mTxtOperator.setText(mBookingContent.getVendorName());
        // Empty text views are collapsed rather than left blank; checking length after setText
        // hides the field for both a null and an empty vendor name.
        if (mTxtOperator.length() == 0) {
            mTxtOperator.setVisibility(View.GONE);
        }

        // Registered here and removed in onDestroyView; onGlobalLayout then runs on every layout
        // pass of the container's tree.
        mMainContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (mBookingContent.hasVehicleDetails()) {
            final String vehicleModel = mBookingContent.getVehicleDetails().getVehicleModel();
            final String vehicleMake = mBookingContent.getVehicleDetails().getVehicleMake();
            mTxtDriverName.setText(mBookingContent.getVehicleDetails().getDriverName());
            mTxtVehicleModel.setText(vehicleModel);
            mTxtVehicleMake.setText(vehicleMake);
        }

        // These checks run whether or not vehicle details exist, so a field that received no text
        // is collapsed.
        if (mTxtDriverName.length() == 0) {
            mTxtDriverName.setVisibility(View.GONE);
        }
        if (mTxtVehicleModel.length() == 0) {
            mTxtVehicleModel.setVisibility(View.GONE);
        }
        if (mTxtVehicleMake.length() == 0) {
            mTxtVehicleMake.setVisibility(View.GONE);
        }

        BookingStatus bookingStatus = mBookingContent.getBookingStatus();
        // Each branch decides the cancel button, the change-destination warning, status texts,
        // driver image and fare. Only Dispatched and the three booked statuses show the cancel
        // button, and the warning appears only for national bookings. Completed shows the price
        // without the pricing method, and statuses not listed fall to default and keep the
        // layout's defaults.
        switch (bookingStatus) {
            case Dispatched: {
                mBttCancelBooking.setVisibility(View.VISIBLE);
                mTxtChangeDestinationWarning.setVisibility(mBookingContent.isNational() ? View.VISIBLE : View.GONE);
                mTxtStatusMessage.setVisibility(View.GONE);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_DISPATCHED);
                mTxtBookingStatus.setText(BOOKED_STATUS_DISPATCHED);
                mBtnTrackOrRate.setVisibility(View.VISIBLE);
                mDriverImageContainer.setVisibility(View.VISIBLE);
                getNonCompletedPrice();
                loadDriverImage();
                break;
            }
            case PassengerOnBoard: {
                mBttCancelBooking.setVisibility(View.GONE);
                mTxtChangeDestinationWarning.setVisibility(mBookingContent.isNational() ? View.VISIBLE : View.GONE);
                mTxtBookingStatus.setText(PASSENGER_ON_BOARD);
                mTxtStatusMessage.setVisibility(View.GONE);
                mDriverImageContainer.setVisibility(View.VISIBLE);
                // Tracking after pickup depends on a translated setting; with it off the
                // track-or-rate button is hidden even if canRate showed it.
                mBtnTrackOrRate.setVisibility(Settings.getInstance().getTranslatedSettings().isTrackPOBEnabled() ? View.VISIBLE : View.GONE);
                getNonCompletedPrice();
                loadDriverImage();
                break;
            }
            case VehicleArrived: {
                mBttCancelBooking.setVisibility(View.GONE);
                mTxtChangeDestinationWarning.setVisibility(mBookingContent.isNational() ? View.VISIBLE : View.GONE);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_OUTSIDE);
                mTxtBookingStatus.setText(BOOKED_STATUS_ACTIVE);
                mDriverImageContainer.setVisibility(View.VISIBLE);
                mBtnTrackOrRate.setVisibility(Settings.getInstance().getTranslatedSettings().isTrackPOBEnabled() ? View.VISIBLE : View.GONE);
                getNonCompletedPrice();
                loadDriverImage();
                break;
            }
            case Completed: {
                mTxtBookingStatus.setText(BOOKED_STATUS_COMPLETED);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_COMPLETED);
                mTxtStatusMessage.setVisibility(View.GONE);
                mDriverImageContainer.setVisibility(View.VISIBLE);
                mTxtFareTotal.setText(mBookingContent.getFormattedPrice());
                loadDriverImage();
                break;
            }
            // Stopped, Any and NoFare are presented exactly as Cancelled.
            case Stopped:
            case Any:
            case Cancelled:
            case NoFare: {
                mTxtBookingStatus.setText(BOOKED_STATUS_CANCELED);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_CANCELLED);
                mVehicleCapabilityContainer.setVisibility(View.VISIBLE);
                getNonCompletedPrice();
                break;
            }
            case BookedNotActive:
            case BookedActive:
            case Confirmed: {
                mBttCancelBooking.setVisibility(View.VISIBLE);
                mTxtChangeDestinationWarning.setVisibility(mBookingContent.isNational() ? View.VISIBLE : View.GONE);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_DISPATCH_SHORTLY);
                mTxtBookingStatus.setText(BOOKED_STATUS_ACTIVE);
                mVehicleCapabilityContainer.setVisibility(View.VISIBLE);
                getNonCompletedPrice();
                break;
            }
            default:
                break;
        }

        mTxtStatus.setText(BookingStatus.getStatusAsString(bookingStatus));
        mTxtCurrency.setText(mBookingContent.getCurrency());
        mTxtBookingReference.setText(mBookingContent.getBookingReferenceShort());
        mTxtJobAText.setText(mBookingContent.getFromAddress().getAddressFirstLine());

        // For as-directed bookings the destination line is not filled from getToAddress.
        if (!mBookingContent.isAsDirected()) {
            mTxtJobBText.setText(mBookingContent.getToAddress().getAddressFirstLine());
        }

        // Needs mBookingContent set above, since the pre-draw callback reads its status.
        setupMapFragment();

        TranslatedSettings.VehicleSpecifications specs = getMatchingVehicleSpecification(mBookingContent);

        if (specs != null) {
            // The spec's position indexes the settings vehicle icon list, and its passenger count
            // is printed with the default locale's digits.
            loadVehicleIconIntoImageView(specs.getPosition(), mTaxiCarImage);
            mTxtPassengerCount.setText(String.format(Locale.getDefault(), "%d", specs.getPassengerCount()));
        } else {
            mVehicleCapabilityContainer.setVisibility(View.GONE);
        }

        // Called once during setup: when the container is not translated down this takes the
        // slide-down branch and publishes map padding for that offset.
        toggleBottomPanel();
        // From here on a touch on the main container toggles the panel through onTouch.
        mMainContainer.setOnTouchListener(this);
        mTxtTimeOfJourney.setText(Utility.getFriendlyDate(mBookingContent.getLocalPickupDate()));

        // Pickup instructions and the release button appear only for the three booked statuses
        // with a non-empty pickup message; animateIn repeats the same test, so the two must change
        // together.
        if (!Utility.StringIsNullOrEmpty(mBookingContent.getPickupMessage()) &&
                (mBookingContent.getBookingStatus() == BookingStatus.Confirmed
                        || mBookingContent.getBookingStatus() == BookingStatus.BookedActive
                        || mBookingContent.getBookingStatus() == BookingStatus.BookedNotActive)) {
            mTxtInstructions.setText(mBookingContent.getPickupMessage());
            mRlInstructions.setVisibility(View.VISIBLE);
            mBttReleaseBooking.setVisibility(View.VISIBLE);
            mBttReleaseBooking.setText(Settings.getInstance().getTranslatedSettings().getReleaseBookingTitle());
        } else {
            mRlInstructions.setVisibility(View.GONE);
        }

        // Gratuity rows keep their layout visibility unless the gratuity test passes; the same
        // test picks the offset dimension in toggleBottomPanel.
        if (shouldShowGratuityForBooking(mBookingContent)) {
            mGratuityTitle.setVisibility(View.VISIBLE);
            mGratuityTextView.setText(mBookingContent.getGratuityString());
            mGratuityTextView.setVisibility(View.VISIBLE);

        }

        // Runs last so the fade-in covers views whose visibility was just decided.
        animateIn();

    }

    /**
     * Fades in the top frame over the base class's ANIMATION_DURATION_MS and, under the same
     * condition that made it visible in onViewCreated, the instructions block as well.
     */
    private void animateIn() {
        new AnimatorBuilder()
                .with(mRootView)
                .animateIn(ANIMATION_DURATION_MS, mTopFrame)
                .withAlpha().perform();

        if (!Utility.StringIsNullOrEmpty(mBookingContent.getPickupMessage()) && (mBookingContent.getBookingStatus() == BookingStatus.Confirmed
                || mBookingContent.getBookingStatus() == BookingStatus.BookedActive
                || mBookingContent.getBookingStatus() == BookingStatus.BookedNotActive)) {
            new AnimatorBuilder().with(mRootView)
                    .animateIn(ANIMATION_DURATION_MS, mRlInstructions)
                    .withAlpha().perform();
        }
    }

    /**
     * Consumes the down event and toggles there, so one tap toggles once; moves are consumed
     * without effect, and up or cancel return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int iAction = event.getAction();
        switch (iAction) {
            case MotionEvent.ACTION_DOWN: {
                toggleBottomPanel();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return false;
        }
        return false;
    }

    /**
     * When the destination block and the journey time row overlap on screen, the time row is
     * aligned to the parent's left edge and the destination block is placed below it. The
     * rearrangement only changes layout params and child order; the map padding update at the end
     * runs on every pass, overlap or not.
     */
    @Override
    public void onGlobalLayout() {
        if (journeyLayout != null && journeyTimeLayout != null) {
            final Rect journeyDestination = new Rect();
            final Rect journeyTime = new Rect();
            journeyLayout.getGlobalVisibleRect(journeyDestination);
            journeyTimeLayout.getGlobalVisibleRect(journeyTime);
            if (Rect.intersects(journeyDestination, journeyTime)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)journeyTimeLayout.getLayoutParams();
                // -1 is RelativeLayout.TRUE, which turns the left alignment rule on.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                journeyTimeLayout.setLayoutParams(layoutParams);

                // Clearing the row and adding the views back puts the icon before the time text.
                journeyTimeLayout.removeAllViews();
                journeyTimeLayout.addView(timeOfJourneyIcon);
                journeyTimeLayout.addView(mTxtTimeOfJourney);
                LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams)timeOfJourneyIcon.getLayoutParams();
                imgLayoutParams.leftMargin = 0;
                // 8 dp converted to pixels with the screen density, for example 16 px at density
                // 2.0.
                imgLayoutParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        getResources().getDisplayMetrics());

                RelativeLayout.LayoutParams journeyLayoutParams = (RelativeLayout.LayoutParams)journeyLayout.getLayoutParams();
                journeyLayoutParams.addRule(RelativeLayout.BELOW, R.id.journey_time_layout);
                journeyLayout.setLayoutParams(journeyLayoutParams);
            }
        }
        setMapPadding(mOffset);
    }

    /**
     * Computes map padding so map content sits between the top frame and the bottom panel, then
     * publishes it. With instructions visible, top adds their height and the margin twice: frame
     * 200, instructions 80 and margin 16 give 312; with them hidden, 200 + 16 = 216. Bottom is the
     * container's top minus the panel offset, plus the map bottom padding, minus the container top
     * margin: 900 - 300 + 40 - 20 = 620. Nothing is published while any of the three views is
     * null.
     */
    private void setMapPadding(int offset) {
        if (mTopFrame != null && mRlInstructions != null && mMainContainer != null) {
            int top;
            if (mRlInstructions.getVisibility() == View.VISIBLE) {
                top = mTopFrame.getHeight()
                        + mRlInstructions.getHeight()
                        + getResources().getDimensionPixelSize(R.dimen.booking_details_driver_top_container_bottom_margin)
                        + getResources().getDimensionPixelSize(R.dimen.booking_details_driver_top_container_bottom_margin);
            } else {
                top = mTopFrame.getHeight()
                        + getResources().getDimensionPixelSize(R.dimen.booking_details_driver_top_container_bottom_margin);
            }
            int bottom = Math.round(mMainContainer.getTop()) - offset + getResources().getDimensionPixelSize(R.dimen.booking_details_map_padding_bottom) - getResources().getDimensionPixelSize(R.dimen.booking_details_driver_main_container_top_margin);
            // The event is created and not stored; its effect comes from construction alone.
            new EVENT_UI_UPDATE_MAP_PADDING(0, top, 0, bottom);
        }
    }

    /**
     * Toggles the bottom panel between translation 0 and pushed down by a dimension resource,
     * animating over 250 ms. Map padding is updated at once, not when the animation ends; getTop
     * ignores translation, so the offset is passed to setMapPadding explicitly.
     */
    private void toggleBottomPanel() {
        if (mMainContainer.getTranslationY() > 0) {
            mMainContainer.animate().translationY(0).setDuration(BOTTOM_PANEL_ANIMATION_DURATION_MS).start();
            mOffset = 0;
            setMapPadding(0);
        } else {
            // Bookings that show a gratuity slide by a separate offset dimension.
            int offset = shouldShowGratuityForBooking(mBookingContent)
                    ? R.dimen.booking_details_bottom_panel_offscreen_offset_with_gratuity
                    : R.dimen.booking_details_bottom_panel_offscreen_offset;
            mMainContainer.animate()
                          .translationY(getResources().getDimension(offset))
                          .setDuration(BOTTOM_PANEL_ANIMATION_DURATION_MS)
                          .start();
            // mOffset is taken from the plain offset dimension, and onGlobalLayout reuses it on
            // later padding updates.
            mOffset = Math.round(getResources().getDimension(R.dimen.booking_details_bottom_panel_offscreen_offset));
            setMapPadding(mOffset);
        }
    }

    /**
     * Loads the icon at vehicleIndex in the settings icon list into imageView as a square of the
     * vehicle icon size, passing black and centre gravity to the loader. The index must lie within
     * that list; on failure the view keeps whatever image it had.
     */
    private void loadVehicleIconIntoImageView(final int vehicleIndex, final ImageView imageView) {
        List<ImagePreference> vehicleIcons = Settings.getInstance().getVehicleIcons();
        final float VEHICLE_ICON_SIZE_IN_PIXELS = getResources().getDimensionPixelSize(R.dimen.booking_details_vehicle_icon_size);
        Utility.LoadImageFromWeb(
                ApplicationInstance.getContext(),
                vehicleIcons.get(vehicleIndex),
                Math.round(VEHICLE_ICON_SIZE_IN_PIXELS), Math.round(VEHICLE_ICON_SIZE_IN_PIXELS),
                Color.BLACK, Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {
                        // NOOP
                    }
                });
    }

    /**
     * Returns the spec whose name equals the booking's vehicle specification; the loop does not
     * stop early, so with duplicate names the last match wins. With a null specification or no
     * match it falls back to the first entry, so the list must not be empty.
     */
    public TranslatedSettings.VehicleSpecifications getMatchingVehicleSpecification(BookingContent booking) {
        TranslatedSettings.VehicleSpecifications vehicleSpecs = null;
        String vehicleSpecification = booking.getVehicleSpecification();
        if (vehicleSpecification != null) {
            for (TranslatedSettings.VehicleSpecifications vehicleSpec : mVehicleSpecs) {
                if (vehicleSpec.getName().contentEquals(vehicleSpecification)) {
                    vehicleSpecs = vehicleSpec;
                }
            }
        }
        return vehicleSpecs == null ? mVehicleSpecs.get(0) : vehicleSpecs;
    }

    /**
     * True only for a non-null booking that is not upcoming and has a gratuity greater than zero;
     * a zero or negative value hides it.
     */
    private boolean shouldShowGratuityForBooking(BookingContent booking) {
        return ((booking != null) && (!booking.isUpcoming()) && (booking.getGratuity() != null)) &&
                (booking.getGratuity().getValue() > 0.0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onActivityCreated(savedInstanceState);
        // Posts the screen title once the host activity exists; the event is created and not
        // stored.
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onDestroyView() {
        // The layout listener is removed before the base class tears down the view, so it stops
        // calling into this fragment afterwards.
        if (mMainContainer != null) {
            mMainContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager existingFM) {
        // Returns the transaction uncommitted; it replaces the fragment container and records a
        // back stack entry named by the tag, which back navigation pops.
        return existingFM.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager existingFM) {
        // Removal is done by popping the back stack directly, so this returns null instead of a
        // transaction, and callers must allow for that.
        Debug.info();
        existingFM.popBackStack();
        return null;
    }

    /**
     * Entry point for opening this screen: the booking goes in under BOOKING_RECORD and the flag
     * under canRate, the keys onViewCreated reads. A null booking throws IllegalArgumentException
     * before any fragment is shown.
     */
    public static void show(PresentationController presentationController, BookingContent bookingContent, boolean canRate) {
        if (bookingContent != null) {
            BookingDetailsFragment bookingDetailsFragment = new BookingDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("BOOKING_RECORD", bookingContent);
            bundle.putBoolean("canRate", canRate);
            bookingDetailsFragment.setArguments(bundle);
            presentationController.showFragment(bookingDetailsFragment);
        } else {
            throw new IllegalArgumentException("PROBLEM TRYING to start TrackingFragment Without a valid Booking Record");
        }
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();
        mPresentationController.setAutoPopBackStack();
        if (isVisible()) {
            Debug.info("im visible....");
            Debug.info("animate away...");
            mPresentationController.setManualPopBackStack();
            mPresentationController.popBackstack();
        } else {
            Debug.info("im not visible...");
        }
    }

    @Subscribe
    public void handleBookingCancellation(EVENT_BOOKING_CANCELLATION_RESPONSE cancellationResponse) {
        Debug.info();
        // A successful cancellation leaves this screen through the same path as the back key.
        onBackKeyPressed();
    }

    @Subscribe
    public void handleBookingCancellationFailure(EVENT_BOOKING_CANCELLATION_FAILURE failure) {
        Debug.info();
        // Reports the failure for the booking id carried by the event, not for mBookingId.
        mPresentationController.showBookingCancellationFailure(getContext(), failure.getBookingId());
    }

    @Subscribe
    public void handleBookingRelease(EVENT_RELEASE_BOOKING_RESPONSE event) {
        // Answers a release response with an information dialog showing the screen title, a
        // car-notified message and an OK button; the event's contents are not read.
        new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.booking_details_screen_title,
                R.string.booking_details_car_notified,
                R.string.booking_screen_dialogue_ok,
                CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION);
    }


    @Override
    public Object getBusContext() {
        return this;
    }
}
