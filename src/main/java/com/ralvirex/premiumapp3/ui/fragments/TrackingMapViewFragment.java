/*
 * Shows one booking being tracked. show() puts the booking in the arguments, and onCreate reads it
 * and keeps its status. onViewCreated fills the driver and vehicle rows, sets the buttons, loads
 * the driver photo and, on the first pre-draw, adds the map child. The tracking mode is held here
 * and pushed to the child once it exists, and the child's map-move event resets it to None. Bus
 * events update the vehicle rows, follow status changes of the same booking and close the screen
 * after a cancellation, while each layout pass sends the map padding derived from the top and
 * bottom panels.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MAP_MOVE;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.VehicleDetails;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Tracks the car of one booking: driver and vehicle at the top, the TrackingMapViewChildFragment
 * map (which polls the car location, asks the car details and the route) in the middle, and the
 * tracking mode, cancel, rate and call buttons at the bottom.
 */
@InjectLayout(R.layout.tracking_screen)
public class TrackingMapViewFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The tag names the back stack entry that isOnBackStack and remotePopBackstack look for.
     */
    private static final String FRAGMENT_TAG = "TrackingMapViewFragment";
    /**
     * Argument key for the booking, used both in this fragment's arguments and in the map child's
     * arguments.
     */
    private static final String TRACKING_RECORD = "TRACKING_RECORD";
    private static final int ANIMATION_DURATION_MS = 300;

    // Bound by TrackingMapViewFragment_ViewBinding
    View mTopFrame;
    View mBottomFrame;
    View mMainContainer;
    ImageView mDriverImage;
    TextView mTxtDriverName;
    CustomTextView mTxtDriverUnknown;
    TextView mTxtCarReg;
    TextView mTxtCarMake;
    TextView mTxtCarModel;
    CustomTextView mTxtDriverRating;
    TextView mTxtChangeDestinationWarning;
    CustomButton mBttDirections;
    CustomButton mBttMyLocation;
    CustomButton mBttTaxiLocation;
    CustomButton mBttCancelBooking;
    CustomButton mBttRateJourney;
    View locationMap;

    /**
     * Text colours for the tracking buttons: the tracking colour marks the active mode, and the
     * pan colour marks the others.
     */
    int MAP_TRACKING_COLOUR;
    int MAP_PAN_COLOUR;
    String SCREEN_TITLE;
    String mShareText;
    String mShareSubject;

    private BookingContent mBookingContent;
    /**
     * Kept apart from the booking, because the cached booking object may be updated in place.
     */
    private BookingStatus mBookingStatus;
    /**
     * Null until the first pre-draw after setupMapFragment runs; every use checks for null.
     */
    private TrackingMapViewChildFragment mTrackingMapViewChildFragment;
    /**
     * Starts as Directions, which is also the first mode the child receives unless a button is
     * pressed before the child is created.
     */
    private TrackingMapViewChildFragment.TrackingMode mTrackingMode = TrackingMapViewChildFragment.TrackingMode.Directions;
    /**
     * Stays true for the life of this instance, so a view recreated after a return from the back
     * stack does not add a second map child.
     */
    private boolean mCreatedChildFragment = false;

    /**
     * Click handler shared by the screen's buttons; it tells them apart by view id, and an id not
     * listed does nothing.
     */
    public void onLocationItemClicked(View view) {
        Debug.dumpResourceId(view.getId());
        switch (view.getId()) {
            case R.id.bttDirections:
                setTrackingMode(TrackingMapViewChildFragment.TrackingMode.Directions);
                break;
            case R.id.bttMyLocation:
                setTrackingMode(TrackingMapViewChildFragment.TrackingMode.Location);
                break;
            case R.id.bttTaxiLocation:
                setTrackingMode(TrackingMapViewChildFragment.TrackingMode.Taxi);
                break;
            case R.id.bttCancelBooking:
                // The cancel request gets the status kept here, which follows the booking list
                // updates.
                RequestCancellationFragment.show(mPresentationController, mBookingContent.getBookingId(), mBookingStatus);
                break;
            case R.id.bttRate:
                // The last argument is true once the booking is no longer active.
                BookingCompletedFragment.show(mPresentationController, mBookingContent.getBookingId(), !mBookingContent.isActive());
                break;
            case R.id.bttCall:
                mPresentationController.callBooking(getContext(), mBookingContent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);
        // show() always puts the booking in the arguments.
        mBookingContent = getParameters().getParcelable(TRACKING_RECORD);
        mBookingStatus = mBookingContent.getBookingStatus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onViewCreated(view, savedInstanceState);

        // The vehicle rows are filled here only if the booking already carries vehicle details;
        // otherwise they wait for handleGetCarDetails.
        if (mBookingContent.hasVehicleDetails()) {
            VehicleDetails vehicleDetails = mBookingContent.getVehicleDetails();
            setDriverAndVehicle(vehicleDetails.getDriverName(), vehicleDetails.getVehicleRegistrationNumber(), vehicleDetails.getVehicleMake(), vehicleDetails.getVehicleModel());
        }
        // The warning shows only for national bookings.
        mTxtChangeDestinationWarning.setVisibility(mBookingContent.isNational() ? View.VISIBLE : View.GONE);

        // The buttons are set before the map exists, from the status and mode held in this
        // fragment.
        updateStatusViews();
        updateTrackingButtons();
        loadDriverImage();
        setupMapFragment();

        // Added on every view creation and paired with the removal in onDestroyView, so an old
        // view's observer keeps no listener.
        mMainContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        animateIn();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onActivityCreated(savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onDestroyView() {
        // Removed before the views go, so no padding pass runs against a destroyed view.
        mMainContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }

    /**
     * The map child is added once, on the first pre-draw, so its container has been measured.
     */
    private void setupMapFragment() {
        if (!mCreatedChildFragment) {
            mCreatedChildFragment = true;
            mMainContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once, so the child is added on this single pre-draw only.
                    mMainContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                    Bundle arguments = new Bundle();
                    arguments.putParcelable(TRACKING_RECORD, mBookingContent);
                    // The child starts with whatever mode is current at this point, since
                    // setTrackingMode can run before the child exists.
                    arguments.putSerializable(TrackingMapViewChildFragment.TRACKING_MODE, mTrackingMode);
                    arguments.putBoolean(TrackingMapViewChildFragment.EXTRA_SHOULD_GET_GOOGLE_ROUTE, true);

                    mTrackingMapViewChildFragment = new TrackingMapViewChildFragment();
                    mTrackingMapViewChildFragment.setArguments(arguments);
                    // The child goes into the location map container through the child fragment
                    // manager, so its life follows this fragment.
                    getChildFragmentManager().beginTransaction()
                                             .add(R.id.location_map, mTrackingMapViewChildFragment)
                                             .commit();
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    private void setTrackingMode(TrackingMapViewChildFragment.TrackingMode trackingMode) {
        // Also kept here, so a child created later starts in this mode and the buttons can show
        // it.
        mTrackingMode = trackingMode;
        if (mTrackingMapViewChildFragment != null) {
            mTrackingMapViewChildFragment.setTrackingMode(trackingMode);
        }
        updateTrackingButtons();
    }

    /**
     * The button of the current mode is shown in the tracking colour, the others in the pan
     * colour; with no mode (the map was dragged) all three are in the pan colour.
     */
    private void updateTrackingButtons() {
        mBttDirections.setTextColor(mTrackingMode == TrackingMapViewChildFragment.TrackingMode.Directions ? MAP_TRACKING_COLOUR : MAP_PAN_COLOUR);
        mBttMyLocation.setTextColor(mTrackingMode == TrackingMapViewChildFragment.TrackingMode.Location ? MAP_TRACKING_COLOUR : MAP_PAN_COLOUR);
        mBttTaxiLocation.setTextColor(mTrackingMode == TrackingMapViewChildFragment.TrackingMode.Taxi ? MAP_TRACKING_COLOUR : MAP_PAN_COLOUR);
    }

    /**
     * A booking can be cancelled only until the vehicle arrives; once the passenger is on board
     * the journey can be rated.
     */
    private void updateStatusViews() {
        // Example: Dispatched shows cancel and hides rate, PassengerOnBoard does the opposite, and
        // any other status hides both.
        mBttCancelBooking.setVisibility(mBookingStatus == BookingStatus.Dispatched ? View.VISIBLE : View.GONE);
        mBttRateJourney.setVisibility(mBookingStatus == BookingStatus.PassengerOnBoard ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty texts are hidden so that blank rows take no space.
     */
    private void setDriverAndVehicle(String driverName, String registration, String make, String model) {
        setTextOrHide(mTxtDriverName, driverName);
        setTextOrHide(mTxtCarReg, registration);
        setTextOrHide(mTxtCarMake, make);
        setTextOrHide(mTxtCarModel, model);
    }

    private void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        // The text is set even when it is empty, so an earlier value does not linger in a hidden
        // row.
        textView.setVisibility(Utility.StringIsNullOrEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void loadDriverImage() {
        // The image is looked up by booking id, and the callback that runs decides whether the
        // photo or the unknown-driver text is shown.
        Utility.loadDriverImageData(mDriverImage, mBookingContent.getBookingId(), new Utility.ImageLoadInterface() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The callback may arrive after the views have been unbound.
                if (mTxtDriverUnknown != null && mDriverImage != null) {
                    mTxtDriverUnknown.setVisibility(View.GONE);
                    mDriverImage.setImageBitmap(bitmap);
                    mDriverImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure() {
                // The same check as on success applies here; on failure the unknown-driver text
                // replaces the photo.
                if (mTxtDriverUnknown != null && mDriverImage != null) {
                    mTxtDriverUnknown.setVisibility(View.VISIBLE);
                    mDriverImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The map is padded so the car and the target stay clear of the top and bottom panels.
     */
    @Override
    public void onGlobalLayout() {
        if (mTopFrame != null && mBottomFrame != null && mMainContainer != null) {
            // Example: a top panel ending at 200 px, a container 1600 px high and a bottom panel
            // starting at 1300 px give a top padding of 200 and a bottom padding of 300, and the
            // sides get none.
            int top = mTopFrame.getBottom();
            int bottom = mMainContainer.getHeight() - mBottomFrame.getTop();
            new EVENT_UI_UPDATE_MAP_PADDING(0, top, 0, bottom);
        }
    }

    private void animateIn() {
        new AnimatorBuilder()
                .with(mMainContainer)
                .animateIn(ANIMATION_DURATION_MS, mTopFrame, mBottomFrame)
                .withAlpha()
                .perform();
    }

    private void animateAway(AnimatorListener listener) {
        new AnimatorBuilder()
                .with(mMainContainer)
                .animateAway(ANIMATION_DURATION_MS, mTopFrame, mBottomFrame)
                .withAlpha()
                .setTopAnimatorListener(listener)
                .perform();
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();
        // A back press while the screen is hidden does nothing.
        if (isVisible()) {
            // Set before the animation and checked when it ends, so the pop is skipped if the
            // controller clears the flag in the meantime.
            mPresentationController.setManualPopBackStack();
            animateAway(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mPresentationController.isManualPopBackStack()) {
                        mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                    }
                }
            });
        }
    }

    @Subscribe
    public void handleGetCarDetails(EVENT_GET_CAR_DETAILS_RESPONSE event) {
        Debug.info();
        // Skipped if the response has no vehicle details or if the views are already unbound.
        if (event.getVehicleDetails() != null && mTxtDriverName != null) {
            setDriverAndVehicle(event.getDriverName(), event.getCarRegistration(), event.getCarMake(), event.getCarModel());
        }
    }

    @Subscribe
    public void handleTrackingMapMove(EVENT_TRACKING_MAP_MOVE event) {
        // The child has already dropped its mode because the user dragged the map.
        mTrackingMode = TrackingMapViewChildFragment.TrackingMode.None;
        // The mode is stored even while the views are unbound, so the next view shows every button
        // in the pan colour.
        if (mBttDirections != null) {
            updateTrackingButtons();
        }
    }

    /**
     * Follows status changes of the tracked booking, e.g. the passenger getting on board, which
     * moves the target from the pickup to the destination.
     */
    @Subscribe
    public void handleBookingListUpdated(EVENT_UI_BOOKING_LIST_UPDATED event) {
        List<BookingContent> bookings = event.getBookingList();
        // Without a list or a kept booking there is nothing to compare.
        if (bookings == null || mBookingContent == null) {
            return;
        }

        for (BookingContent booking : bookings) {
            // Bookings are matched by id; the first match decides, and the loop stops there.
            if (booking.getBookingId() == mBookingContent.getBookingId()) {
                // Only a status change replaces the kept booking; an update with the same status
                // leaves everything as it is.
                if (booking.getBookingStatus() != mBookingStatus) {
                    mBookingContent = booking;
                    mBookingStatus = booking.getBookingStatus();
                    // The view check lets the booking and status update even while the views are
                    // unbound.
                    if (mBttCancelBooking != null) {
                        updateStatusViews();
                    }
                    if (mTrackingMapViewChildFragment != null) {
                        // The child keeps its own current mode and receives the destination and
                        // status of the updated booking.
                        mTrackingMapViewChildFragment.setDestinationLatLngAndStatus(booking.getToAddressLatLng(), booking.getBookingStatus(), mTrackingMapViewChildFragment.getTrackingMode());
                    }
                }
                break;
            }
        }
    }

    @Subscribe
    public void handleBookingCancellation(EVENT_BOOKING_CANCELLATION_RESPONSE event) {
        Debug.info();
        // Reuses the back path, so the screen animates out and pops; if the screen is not visible,
        // nothing happens.
        onBackKeyPressed();
    }

    @Subscribe
    public void handleBookingCancellationFailure(EVENT_BOOKING_CANCELLATION_FAILURE failure) {
        Debug.info();
        // The screen stays open, and the controller is given the id of the booking that failed to
        // cancel.
        mPresentationController.showBookingCancellationFailure(getContext(), failure.getBookingId());
    }

    public static boolean isOnBackStack(PresentationController presentationController) {
        return presentationController.isInFragmentBackStack(FRAGMENT_TAG);
    }

    /**
     * A null booking is rejected straight away, so the screen can rely on the tracking record.
     */
    public static void show(PresentationController presentationController, BookingContent bookingContent) {
        if (bookingContent != null) {
            TrackingMapViewFragment fragment = new TrackingMapViewFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(TRACKING_RECORD, bookingContent);
            fragment.setArguments(bundle);
            presentationController.showFragment(fragment);
        } else {
            throw new IllegalArgumentException("PROBLEM TRYING to start TrackingFragment Without a valid Booking Record");
        }
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // Replaces the container content and adds a back stack entry under the tag that
        // isOnBackStack finds.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    /**
     * Removal is done by popping the back stack here, so null is returned.
     */
    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        fragmentManager.popBackStack();
        return null;
    }

    @Override
    public Object getBusContext() {
        return this;
    }
}
