/*
 * Shows the booking-confirmation screen: a summary of one booking with pickup time, both
 * addresses, reference and vendor, a mini-map child fragment, and buttons to track, cancel, call
 * or close. The booking arrives as a bus event; the handler stores it and calls updateView, which
 * also runs from onViewCreated, so whichever comes last with both the views and the booking in
 * place fills the screen. updateView may also move straight to the tracking screen when settings
 * skip confirmation. An optional pickup-details overlay fades in and out and switches the
 * presentation controller between manual and auto back-stack popping, which onBackKeyPressed
 * relies on to close the overlay before leaving the screen. Cancellation results arrive as further
 * bus events.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_IN_PROGRESS_BOOKING;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_MINI_MAP_READY;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.BlurBuilder;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.booking_confirmation)
public class BookingConfirmationFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String   FRAGMENT_TAG        = "BookingConfirmationFragment";
    private static final String   SCREEN_NAME         = PresentationController.ScreenSets.BOOKING_CONFIRMATION.toString();
    /**
     * Length in milliseconds of both the fade-in and fade-out of the pickup-details overlay.
     */
    private static final int      ANIMATION_DURATION_MS = 300;
    /**
     * The string fields are filled from resources at bind time, so they are empty until the views
     * are bound.
     */
    @BindString(R.string.booking_confirmation_screen_title)
    public              String    SCREEN_TITLE;
    @BindString(R.string.booking_confirmation_screen_track_booking_text)
    public              String    TRACK;
    @BindString(R.string.booking_confirmation_pickup_details)
    public              String    AIRPORT_PICKUP_BUTTON_DESCRIPTION;
    @BindString(R.string.booking_confirmation_airport_pickup_finish_button_text)
    public              String    AIRPORT_PICKUP_FINISH_BUTTON_TEXT;
    @BindString(R.string.booking_list_screen_next_booking)
    public              String    MINI_MAP_TITLE;
    @BindString(R.string.booking_list_screen_as_directed)
    public              String    AS_DIRECTED;
    @BindString(R.string.booking_confirmation_screen_today)
    public              String    TIME_TEXT;
    @BindString(R.string.booking_confirmation_screen_reference)
    public              String    REFERENCE;

    @BindView(R.id.miniMapDetailsTitle)
    public TextView                 mMiniMapTitle;
    @BindView(R.id.txtChangeDestinationWarning)
    public CustomTextView           txtChangeDestinationWarning;

    @BindView(R.id.bttFinishBooking)
    public CustomButton             bttFinishBooking;
    @BindView(R.id.bttBookingConfirmedCancelBooking)
    public CustomButton             bttCancelBooking;
    @BindView(R.id.bttBookingConfirmedProblemCallUs)
    public CustomButton             bttProblemCallUs;
    @BindView(R.id.bttClose)
    public CustomButton             bttClose;
    @BindView(R.id.txtInstructions)
    public TextView                 txtInstructions;
    @BindView(R.id.rlPickupDetailsOverlay)
    public View                     rlPickupDetailsOverlay;
    @BindView(R.id.bttPickupDetails)
    public CustomButton             bttPickupDetails;
    @BindView(R.id.bookingConfirmedButtonLayout)
    public View                     mBookingConfirmedButtonLayout;
    @BindView(R.id.job_a_text)
    public CustomTextView           mTxtJobAText;
    @BindView(R.id.job_b_text)
    public CustomTextView           mTxtJobBText;
    @BindView(R.id.txtTimeToday)
    public CustomTextView           mTxtTimeToday;
    @BindView(R.id.txtBookingReference)
    public CustomTextView           mTxtBookingReference;
    @BindView(R.id.txtVendor)
    public CustomTextView           mTxtVendor;

    @BindView(R.id.txtThankYou)
    public CustomTextView           mTxtThankYou;

    @BindView(R.id.mapTile)
    public ImageView                mMapTile;
    @BindView(R.id.mapTile2)
    public ImageView                mMapTile2;
    @BindView(R.id.location_map)
    public View                     mMiniMapLocation;
    @BindView(R.id.location_transistioner)
    public View                     locationTransistioner;
    @BindView(R.id.mainContainer)
    public RelativeLayout           mMainContainer;
    
    private MiniMapFragment         mMiniMapChildFragment;
    /**
     * Null until an in-progress booking event arrives; every method that reads it either checks
     * for null first or is reached only after such a check.
     */
    private BookingContent          mBookingContent     = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);
    }

    @OnClick({ R.id.bttFinishBooking,
               R.id.bttBookingConfirmedCancelBooking,
               R.id.bttBookingConfirmedProblemCallUs,
               R.id.bttClose,
               R.id.bttPickupDetails,
               R.id.bttPickupDetailsClose
             })
    public void onClickHandler(View view) {
        Debug.dumpResourceId(view.getId());
        switch (view.getId()) {
            case R.id.bttFinishBooking:
                // Without a booking or without vehicle details there is nothing to track, so
                // finish only leaves the screen; otherwise the overlay is closed before handing
                // over to the tracking screen.
                if (mBookingContent == null || mBookingContent.getVehicleDetails() == null) {
                    mPresentationController.popBackstack();
                } else {
                    hidePickupDetails();
                    rlPickupDetailsOverlay.setVisibility(View.GONE);
                    mPresentationController.popAndShowTrackingScreenBasedOnBookingRecord(mBookingContent);
                }
                break;
            case R.id.bttBookingConfirmedCancelBooking:
                // Cancelling needs the booking id and status, so the tap is ignored while no
                // booking is loaded.
                if (mBookingContent != null) {
                    showConfirmCancelBookingDialog();
                }
                break;
            case R.id.bttBookingConfirmedProblemCallUs:
                mPresentationController.callBooking(getContext(), mBookingContent);
                break;
            case R.id.bttClose:
                mPresentationController.popBackstack();
                break;
            case R.id.bttPickupDetails:
                showPickupDetails();
                break;
            case R.id.bttPickupDetailsClose:
                hidePickupDetails();
                break;
        }
    }

    /**
     * The overlay is made visible at once so the fade-in can be seen; only when the fade ends does
     * the controller switch to manual back-stack popping, and clearing the animation leaves the
     * view at full opacity.
     */
    private void showPickupDetails() {
        final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(ANIMATION_DURATION_MS);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlPickupDetailsOverlay.setVisibility(View.VISIBLE);
                mPresentationController.setManualPopBackStack();
                rlPickupDetailsOverlay.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        rlPickupDetailsOverlay.startAnimation(fadeIn);
        rlPickupDetailsOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showPickupDetails this does not change visibility up front; the view is set to GONE
     * and auto back-stack popping is restored only when the fade ends, so callers that want it
     * hidden at once set GONE themselves.
     */
    private void hidePickupDetails() {
        final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(ANIMATION_DURATION_MS);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlPickupDetailsOverlay.setVisibility(View.GONE);
                mPresentationController.setAutoPopBackStack();
                rlPickupDetailsOverlay.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rlPickupDetailsOverlay.startAnimation(fadeOut);
    }

    @Subscribe
    public void handleGetCurrentInProgressBooking(EVENT_GET_IN_PROGRESS_BOOKING event) {
        // Events with a null booking are ignored and keep any booking already shown; a non-null
        // one replaces it, is added to the user profile and redraws the screen.
        if (event.getBooking() != null) {
            mBookingContent = event.getBooking();
            UserProfile.getInstance().addBookingToUserProfile(mBookingContent);
            updateView();
        }
    }

    private void handleDisplayOfMapTile() {
        Debug.info();
        // With no booking the whole main container is hidden instead of showing empty fields.
        if (mBookingContent != null) {
            mMainContainer.setVisibility(View.VISIBLE);
            mTxtTimeToday.setText(Utility.getShortFormattedDateTime(mBookingContent.getLocalPickupDate()));
            mTxtJobAText.setText(mBookingContent.getFromAddress().getAddressFirstLine());
            // A booking without a destination shows the as-directed text in place of the second
            // address.
            if (mBookingContent.getToAddress() != null) {
                mTxtJobBText.setText(mBookingContent.getToAddress().getAddressFirstLine());
            } else {
                mTxtJobBText.setText(AS_DIRECTED);
            }

            // The reference label and the short reference are joined with no separator, so any
            // spacing has to be part of the REFERENCE string.
            mTxtBookingReference.setText(REFERENCE + mBookingContent.getBookingReferenceShort());
            // the vendor name is not shown for vendor id 71889
            if (mBookingContent.getVendorId() != Integer.valueOf("71889").intValue()) {
                mTxtVendor.setText(mBookingContent.getVendorName());
                // The vendor view's height is switched to WRAP_CONTENT only when a name is set, so
                // for the excluded vendor the layout's own height is left unchanged.
                ViewGroup.LayoutParams params = mTxtVendor.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTxtVendor.setLayoutParams(params);
            }
            mMiniMapTitle.setText(MINI_MAP_TITLE);
            mBookingConfirmedButtonLayout.setVisibility(View.VISIBLE);

        } else {
            mMainContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the screen here in case the booking event came before the views were bound; if not,
     * updateView does nothing yet and the event handler fills the screen later.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
        updateView();
    }

    @Override
    public void onGlobalLayout() {
        // Lays the time and address texts out over the second map tile once the layout has
        // measured them, then removes itself so this runs once per registration.
        if (mMiniMapChildFragment != null) {
            mMiniMapChildFragment.layoutTextViews(mMapTile2, mTxtTimeToday, mTxtJobAText, mTxtJobBText);
        }

        final View bookingListParentView = getView();
        if (bookingListParentView != null) {
            bookingListParentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void updateView() {
        // Both checks are needed: the container is null before binding and the booking before the
        // event. Each call that passes them adds a new MiniMapFragment, given the booking as its
        // argument, and keeps only the newest one in mMiniMapChildFragment.
        if (mMainContainer != null && mBookingContent != null) {
            mMiniMapChildFragment = new MiniMapFragment();
            Bundle miniMapArguments = new Bundle();
            miniMapArguments.putParcelable(GetAppBestOfferConfirm.MetaData.BEST_OFFER_RESULT, mBookingContent);
            mMiniMapChildFragment.setArguments(miniMapArguments);
            getChildFragmentManager().beginTransaction()
                .add(R.id.location_map, mMiniMapChildFragment).commit();
            handleDisplayOfMapTile();

            // A non-empty pickup message shows the details button, puts the message in the overlay
            // and gives finish the airport-pickup text.
            if (!Utility.StringIsNullOrEmpty(mBookingContent.getPickupMessage())) {
                bttPickupDetails.setVisibility(View.VISIBLE);
                bttFinishBooking.setText(AIRPORT_PICKUP_FINISH_BUTTON_TEXT);
                txtInstructions.setText(mBookingContent.getPickupMessage());
            } else {
                bttPickupDetails.setVisibility(View.GONE);
            }

            // Vehicle details decide the close button and tracking: without them close is hidden;
            // with them the screen either jumps to tracking at once when confirmation is skipped,
            // or relabels finish as TRACK. For example, a booking with a pickup message and
            // vehicle details and no skip setting ends with finish reading TRACK, as this runs
            // after the pickup-message branch.
            if (mBookingContent.getVehicleDetails() == null) {
                bttClose.setVisibility(View.GONE);
            } else {
                if (Settings.getInstance().getTranslatedSettings().isSkipConfirmBooking()) {
                    hidePickupDetails();
                    rlPickupDetailsOverlay.setVisibility(View.GONE);
                    mPresentationController.popAndShowTrackingScreenBasedOnBookingRecord(mBookingContent);
                } else {
                    bttFinishBooking.setText(TRACK);
                }
            }

            // The warning is only ever made visible here, never hidden again.
            if (mBookingContent.isNational()) {
                txtChangeDestinationWarning.setVisibility(View.VISIBLE);
            }

            if (mBookingContent.isAsap()) {
                mTxtThankYou.setText(R.string.booking_confirmation_screen_will_be_notified);
            }
        }
    }

    /**
     * Passes the booking under the best-offer key and lets the controller run the transaction from
     * getFragmentTransaction.
     */
    public static void show(PresentationController presentationController, BookingContent bookingContent) {
        BaseFragment fragment = new BookingConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelable(GetAppBestOfferConfirm.MetaData.BEST_OFFER_RESULT, bookingContent);
        fragment.setArguments(args);
        presentationController.showFragment(fragment);
    }

    /**
     * Looks for the tag that getFragmentTransaction uses both as the fragment tag and as the
     * back-stack entry name.
     */
    public static boolean isOnBackStack(PresentationController presentationController) {
        return presentationController.isInFragmentBackStack(FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // Replaces whatever is in the fragment container and records a back-stack entry, so
        // popping it brings back the previous screen.
        return fragmentManager
                .beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(
                        com.ralvirex.premiumapp3.R.id.fragment_container,
                        this,
                        FRAGMENT_TAG
                );
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Removal is done through the controller's back-stack pop, so no transaction is returned
        // for the caller to commit.
        Debug.info("popping the backstack...");
        mPresentationController.popBackstack();
        return null;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    private void showConfirmCancelBookingDialog() {
        RequestCancellationFragment.show(
            mPresentationController,
            mBookingContent.getBookingId(),
            mBookingContent.getBookingStatus()
        );
    }

    private void renderBitmap() {        
        Bitmap mapBitmap = MiniMapFragment.mBitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (mapBitmap != null) {
            mMapTile.setImageBitmap(BlurBuilder.blur(ApplicationInstance.getContext(), mapBitmap));
            mMapTile.setColorFilter(0x60ffffff, PorterDuff.Mode.SRC_ATOP);

            final int width = mapBitmap.getWidth(), height = mapBitmap.getHeight();
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(resultBitmap);
            float circlePointX = width * 0.83f;
            float circlePointY = height * 0.32f;
            float circleRadius = width * 0.14f;

            Path circlePath = new Path();
            circlePath.addCircle(circlePointX, circlePointY, circleRadius, Path.Direction.CCW);
            canvas.clipPath(circlePath);
            canvas.drawBitmap(mapBitmap, 0, 0, null);

            if (!mapBitmap.isRecycled()) {
                mapBitmap.recycle();
            }

            Bitmap resizedBitmap = Bitmap.createBitmap(resultBitmap, (int) (circlePointX - circleRadius), 0, width - ((int) (circlePointX - circleRadius)), height);
            if (resultBitmap != resizedBitmap) {
                resultBitmap.isRecycled();
            }

            mMapTile2.setImageBitmap(resizedBitmap);

            mMapTile.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (mMapTile != null) {
                            mMapTile.getViewTreeObserver().removeOnPreDrawListener(this);
                            Debug.info();
                            mMapTile.buildDrawingCache();
                            Bitmap bitmap = mMapTile.getDrawingCache();

                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            roundedBitmapDrawable.setCornerRadius(Math.min(bitmap.getHeight(), bitmap.getWidth()) / 16);
                            mMapTile.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            mMapTile.setImageDrawable(roundedBitmapDrawable);
                            mMapTile.setVisibility(View.VISIBLE);
                        }

                        return false;
                    }
                }
            );
        
            final View bookingConfirmationFragmentParentView = getView();
            bookingConfirmationFragmentParentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

            mMiniMapLocation.setVisibility(View.GONE);
            new AnimatorBuilder()
                    .with(locationTransistioner)
                    .fadeOut(500, locationTransistioner)
                    .setTopAnimatorListener(new AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            locationTransistioner.setVisibility(View.GONE);
                        }
                    })
                    .withAlpha()
                    .perform();
        }
    }

    @Subscribe
    public void handleMiniMapReady(EVENT_UI_MINI_MAP_READY event_ui_mini_map_ready) {
        Debug.info();
        if (mMiniMapChildFragment != null) {
            mMiniMapChildFragment.renderBitmap(mMiniMapLocation, mMapTile, mMapTile2, locationTransistioner, true);
        }
        final View bookingListParentView = getView();
        bookingListParentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Subscribe
    public void handleBookingCancellation(EVENT_BOOKING_CANCELLATION_RESPONSE event_booking_cancellation_response) {
        Debug.info();
        if (isResumed()) {
            // Pops first and then runs the back path, so the overlay and back stack are handled
            // as if the user had left the screen; a cancelled booking is never tracked.
            mPresentationController.popBackstack();
            onBackKeyPressed();
        }
    }

    @Subscribe
    public void handleBookingCancellationFailure(EVENT_BOOKING_CANCELLATION_FAILURE event) {
        mPresentationController.showBookingCancellationFailure(
            getContext(), event.getBookingId()
        );
    }

    @Override
    public void onBackKeyPressed() {
        if (rlPickupDetailsOverlay.getVisibility() == View.VISIBLE) {
            hidePickupDetails();
            mPresentationController.setManualPopBackStack();
            rlPickupDetailsOverlay.setVisibility(View.GONE);
        } else {
            mPresentationController.setAutoPopBackStack();
            super.onBackKeyPressed();
        }
    }
}
