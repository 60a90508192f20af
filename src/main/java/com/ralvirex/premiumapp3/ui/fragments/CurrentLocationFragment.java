/*
 * Shows the pickup screen over the map: a top panel with the pickup address and a bottom panel
 * with a vehicle slider. Both panels slide in when the view is made and slide out before another
 * screen opens. Bus handlers fill shared state (pickup address, flight details, map centre,
 * average ETA), and updateAddressText turns it into the address text, the my-location colour and a
 * fade between a location dot and a loading spinner. Clicks and menu events run animateAway, whose
 * end listener starts the next screen; the pickup button ends in performPickup, which passes the
 * stored state to the booking screen.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BEGIN_BOOKING_PROCESSS;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_PICKUP_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_HIDE_VEHICLE_MARKER;
import com.ralvirex.premiumapp3.events.EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MY_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_NEW_MAP_CENTRE;
import com.ralvirex.premiumapp3.events.EVENT_PICKUP_ADDRESS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_SCREEN;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_VEHICLE_MARKER;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_MARKERS_AVAILABLE;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.Slider;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationListener;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Locale;

@InjectLayout(R.layout.pickup_location)
public class CurrentLocationFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final String FRAGMENT_TAG = "CurrentLocationFragment";
    /**
     * Read once, when the class is loaded, so later changes to the app title in Settings do not
     * reach this screen.
     */
    private static final String SCREEN_TITLE = Settings.getInstance().getAppTitle();
    private static final int ANIMATION_DURATION_MS = 300;
    @BindView(R.id.pickup_location)
    public View mPickupLocationView;
    @BindView(R.id.txtPickupAddress)
    public TextView mTxtPickupAddress;
    @BindView(R.id.vehicle_selection)
    public ViewGroup mVehicleSelection;
    @BindView(R.id.bttPickupButton)
    public CustomButton bttPickupButton;
    @BindView(R.id.bttMyLocation)
    public CustomButton bttMyLocation;
    @BindView(R.id.slVehicleSelector)
    public Slider mVehicleSlider;
    @BindView(R.id.dot)
    public View locationDot;
    @BindView(R.id.loadingProgressBar)
    public View loadingProgressBar;
    @BindColor(R.color.main_screen_icon_my_location)
    public int MY_LOCATION_COLOUR;
    @BindColor(R.color.main_screen_icon_pan_mode)
    public int PAN_MODE_COLOUR;
    @BindDimen(R.dimen.main_screen_my_location_pin_height)
    public int mMapCentreMarkerHeight;
    private boolean newFlight;
    /**
     * Taken from Settings when the fragment is constructed. The indexes stored in
     * LocationClient.getSelectedVehicle() must fall inside this list, because both onCreate and
     * the slider listener look up entries by that index.
     */
    private List<TranslatedSettings.VehicleSpecifications> mVehicleSpecs = Settings.getInstance().getVehicleSpecifications();
    private TranslatedSettings.VehicleSpecifications mVehicleSpecificationFull;
    /**
     * Set true by the enter animations and false by the exit animations; onBackKeyPressed reads it
     * to choose between sliding the panels in and leaving.
     */
    private boolean mAnimatedIn = false;
    /**
     * Stays -1 until the first EVENT_VEHICLE_MARKERS_AVAILABLE that carries a list, and is passed
     * on to the booking screen either way.
     */
    private int mPublishedETA = -1;
    private Address mPickupAddress;
    private int mTextColour;
    /**
     * Both zero means no map centre has been heard yet; the address click then falls back to a
     * default point.
     */
    private float centreX;
    private float centreY;
    private ETADetails mAverageETADetails;
    /**
     * Set when the edit-address screen is opened, so the next onViewCreated shows the top panel at
     * once and animates only the bottom one.
     */
    private boolean isEditingAddress = false;
    private Handler resetHandler = new Handler();
    /**
     * Runs 500 ms after each updateAddressText, after its 350 ms fades, and sets dot and spinner
     * visibility again from whatever mPickupAddress holds at that moment.
     */
    private Runnable resetLoader = new Runnable() {
        @Override
        public void run() {
            if (locationDot != null) {
                if (mPickupAddress != null) {
                    locationDot.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    locationDot.setVisibility(View.INVISIBLE);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private FlightDetails mFlightDetails;
    /**
     * Writes the chosen index to LocationClient so that onCreate, onResume and the enter
     * animations can restore the same slider position later.
     */
    private Slider.ItemSelectedListener itemSelectedListener = new Slider.ItemSelectedListener() {
        @Override
        public void onItemSelected(View v, int viewIndex) {
            LocationClient.getInstance().setSelectedVehicle(viewIndex);
            mVehicleSpecificationFull = mVehicleSpecs.get(viewIndex);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debug.info();
        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);
        // Resolves the stored vehicle index into the specification that performPickup reads its id
        // from.
        mVehicleSpecificationFull = mVehicleSpecs.get(LocationClient.getInstance().getSelectedVehicle());
    }

    private void updateUI() {
        if (isResumed()) {
            updateAddressText();
        }
    }

    @Subscribe
    public void handleMapMoveMyLocation(EVENT_MAP_MOVE_MY_LOCATION event) {
        updateAddressText();
    }

    @Subscribe
    public void handleNewMapCentre(EVENT_NEW_MAP_CENTRE event) {
        centreX = event.getX();
        // Shifts the point up by half the marker height, using integer division. Example: y 900
        // and a marker 60 px high give 870.
        centreY = event.getY() - (mMapCentreMarkerHeight / 2);
    }

    /**
     * Recomputes everything from current state, so it can be called from any handler; it does
     * nothing unless the fragment is resumed, because it touches the bound views.
     */
    private void updateAddressText() {
        if (isResumed()) {
            if (!LocationClient.getInstance().isCentreOnMe()) {
                mTextColour = PAN_MODE_COLOUR;
            } else {
                mTextColour = MY_LOCATION_COLOUR;
            }
            bttMyLocation.setTextColor(mTextColour);

            // Cross-fades the two indicators. With no address the spinner fades in over 350 ms
            // while the dot fades out and is hidden; with an address the reverse happens. The
            // visibility checks stop a fade from restarting when that state is already showing.
            if ((mPickupAddress == null) && (loadingProgressBar.getVisibility() != View.VISIBLE)) {
                loadingProgressBar.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0.f, 1.f);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(350);
                loadingProgressBar.startAnimation(animation);

                animation = new AlphaAnimation(1.f, 0.f);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(350);
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        locationDot.setVisibility(View.INVISIBLE);
                    }
                });
                locationDot.startAnimation(animation);
            } else if ((mPickupAddress != null) && locationDot.getVisibility() != View.VISIBLE) {
                locationDot.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0.f, 1.f);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(350);
                locationDot.startAnimation(animation);

                animation = new AlphaAnimation(1.f, 0.f);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(350);
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                    }
                });
                loadingProgressBar.startAnimation(animation);
            }
            // Removing any pending run first keeps only one reset queued, so repeated updates push
            // it 500 ms past the latest call.
            resetHandler.removeCallbacks(resetLoader);
            resetHandler.postDelayed(resetLoader, 500);

            if (mPickupAddress != null) {
                mTxtPickupAddress.setText(mPickupAddress.getAddressLine(0));
            } else {
                mTxtPickupAddress.setText("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new EVENT_BEGIN_BOOKING_PROCESSS();
        new EVENT_SHOW_VEHICLE_MARKER(true);
        mVehicleSlider.setSelectedIndex(LocationClient.getInstance().getSelectedVehicle());
        // May return null, in which case updateUI shows the spinner and blank text. On the flight
        // path this value replaces the flight address until the delayed runnable in onViewCreated
        // restores it.
        mPickupAddress = LocationClient.getInstance().requestPickupAddress();
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a queued reset from touching the views while paused.
        resetHandler.removeCallbacks(resetLoader);
        new EVENT_HIDE_VEHICLE_MARKER(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Debug.info();
        super.onDestroy();
    }

    /**
     * Slides the top panel up and the vehicle panel down. Only the top panel's end listener moves
     * on: it runs startMethod for STARTED_VIA.OTHER, and otherwise pops this fragment when a
     * manual pop was requested, so startMethod may be null for other values.
     */
    private void animateAway(final STARTED_VIA startedVia, final START_METHOD startMethod) {
        performAnimation(ANIMATION_TYPE.EXIT_VIA_TOP, mPickupLocationView, ANIMATION_DURATION_MS, new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Debug.infoHighRes();
                if (startedVia == STARTED_VIA.OTHER) {
                    startMethod.start();
                } else if (mPresentationController.isManualPopBackStack()) {
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                }
                mAnimatedIn = false;
            }
        });

        performAnimation(ANIMATION_TYPE.EXIT_VIA_BOTTOM, mVehicleSelection, ANIMATION_DURATION_MS, new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Debug.infoHighRes();
                mAnimatedIn = false;
            }
        });
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();
        if (isVisible()) {
            if (!mAnimatedIn) {
                animateIn(mPickupLocationView);
            } else {
                // Called before animateAway so the exit listener sees the manual-pop flag when the
                // animation ends.
                mPresentationController.setManualPopBackStack();
                animateAway(STARTED_VIA.STARTED_VIA_BACKBUTTON, null);
                mPresentationController.lateCloseDown();
            }
        }
    }

    /**
     * Posts to the view so the animations start on a later pass of the message loop. Each panel is
     * made visible when its animation starts, and the slider is reset to the stored vehicle then.
     */
    private void animateIn(final View locationScreen) {
        new EVENT_SHOW_MAP();
        locationScreen.post(new Runnable() {
            @Override
            public void run() {
                new EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED();
                if (mPickupLocationView != null) {
                    performAnimation(ANIMATION_TYPE.ENTER_FROM_TOP, mPickupLocationView, ANIMATION_DURATION_MS, new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mPickupLocationView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mAnimatedIn = true;
                        }
                    });
                }

                if (mVehicleSelection != null) {
                    performAnimation(ANIMATION_TYPE.ENTER_FROM_BOTTOM, mVehicleSelection, ANIMATION_DURATION_MS, new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mVehicleSlider.setSelectedIndex(LocationClient.getInstance().getSelectedVehicle());
                            mVehicleSelection.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mAnimatedIn = true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts twice, so the bottom panel's animation starts two message-loop passes later; the top
     * panel is left as it is.
     */
    private void animateBottomOnly(final View locationScreen) {
        locationScreen.post(new Runnable() {
            @Override
            public void run() {
                locationScreen.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mVehicleSelection != null) {
                            performAnimation(ANIMATION_TYPE.ENTER_FROM_BOTTOM, mVehicleSelection, ANIMATION_DURATION_MS, new AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    mVehicleSlider.setSelectedIndex(LocationClient.getInstance().getSelectedVehicle());
                                    mVehicleSelection.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mAnimatedIn = true;
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.info();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The bound views are used straight after super.onCreateView, so that call must already
        // have inflated and bound the layout.
        mVehicleSlider.setItemSelectedListener(itemSelectedListener);
        mVehicleSlider.setThumbLayout(R.layout.seek_bar_thumb);
        mVehicleSlider.setSelectedLabelColour(Settings.getInstance().getEmphasisBGColour());
        mTextColour = MY_LOCATION_COLOUR;
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onViewCreated(view, savedInstanceState);
        // A flight heard through handleFlightPickup skips the enter animation and goes on to the
        // booking screen after 300 ms. newFlight is cleared first so a later view rebuild animates
        // normally.
        if ((mFlightDetails != null) && newFlight) {
            newFlight = false;
            mPickupAddress = mFlightDetails.getAddress();
            final Address flightAddress = mPickupAddress;
            final FlightDetails flightDetails = mFlightDetails;
            bttPickupButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Puts back the flight address and details captured above, because onResume
                    // runs in between and replaces mPickupAddress with LocationClient's address.
                    mPickupAddress = flightAddress;
                    mFlightDetails = flightDetails;
                    performPickup();
                }
            }, 300);
        } else {
            if (!isEditingAddress) {
                animateIn(mPickupLocationView);
            } else {
                mPickupLocationView.setVisibility(View.VISIBLE);
                animateBottomOnly(mVehicleSelection);
                mAnimatedIn = true;
                isEditingAddress = false;
            }
        }
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
        // The listener stays attached until onDestroyView removes it, so onGlobalLayout runs on
        // every layout pass of the vehicle panel.
        mVehicleSelection.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (mVehicleSelection != null) {
            int markerHeight = getResources().getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height);
            int mapPadding = getResources().getDimensionPixelSize(R.dimen.tracking_screen_map_padding);
            // Example: a vehicle panel 200 px high and 16 px padding give a bottom value of 216. A
            // button at x 40 and 60 px high, with a 30 px marker, gives 40 + 60 + 30 + 16 = 146 as
            // the second value.
            int transY = mVehicleSelection.getHeight() + mapPadding;
            int posX = (int) bttPickupButton.getX() + bttPickupButton.getHeight() + markerHeight + mapPadding;
            new EVENT_UI_UPDATE_MAP_PADDING(0, posX, 0, transY);
        }
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        // A dot/spinner fade still running ends now, while its listener can still reach the views.
        locationDot.clearAnimation();
        loadingProgressBar.clearAnimation();
        mVehicleSelection.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDestroyView();
    }

    @OnClick({R.id.bttSearchIcon, R.id.txtPickupAddress, R.id.bttMyLocation, R.id.bttPickupButton})
    public void mainClickListenerHandler(View view) {
        switch (view.getId()) {
            case R.id.bttSearchIcon:
                animateAway(STARTED_VIA.OTHER, new START_METHOD() {
                    @Override
                    public void start() {
                        mPresentationController.showSearch();
                    }
                });
                break;
            case R.id.txtPickupAddress:
                if (Settings.getInstance().getTranslatedSettings().isAllowAddressEdit()) {
                    isEditingAddress = true;
                    // The default point sits at half the width, using integer division, and 60 %
                    // of the height. On a 1080 by 1920 view that is (540, 1152), giving animX = 1
                    // - 540/1080 = 0.5 and animY = 1 - 1152/1920 = 0.4.
                    if ((centreX == 0) && (centreY == 0)) {
                        centreX = (getView().getWidth() / 2);
                        centreY = getView().getHeight() * 0.6f;
                    }
                    float animX = (1 - (centreX / getView().getWidth()));
                    float animY = (1 - (centreY / getView().getHeight()));
                    if (mPickupAddress != null) {
                        mPresentationController.showEditAddressScreen(mPickupAddress, centreX, centreY, animX, animY);
                    } else {
                        // With no address yet, a bare Address carrying only the map's current
                        // coordinates is sent. If LocationClient has no map position, no screen
                        // opens.
                        LatLng latLng = LocationClient.getInstance().getMapLocationLatLng();
                        if (latLng != null) {
                            Address address = new Address(Locale.getDefault());
                            address.setLatitude(latLng.latitude);
                            address.setLongitude(latLng.longitude);
                            mPresentationController.showEditAddressScreen(address, centreX, centreY, animX, animY);
                        }
                    }
                    break;
                }
                // Address editing is disabled, so open the search screen instead
                animateAway(STARTED_VIA.OTHER, new START_METHOD() {
                    @Override
                    public void start() {
                        mPresentationController.showSearch();
                    }
                });
                break;
            case R.id.bttMyLocation:
                // Recentres only when Utility.isNullIsland does not flag the device location and
                // the map is not already centred on the device. The booking fragment is told that
                // the pickup comes from the device.
                if (!Utility.isNullIsland(LocationClient.getInstance().getRealLocationLatLng()) && !LocationClient.getInstance().isCentreOnMe()) {
                    BookingFragment.bookingPickupState = BookingFragment.LOCATION_STATE.DEVICE;
                    mPresentationController.setMyLocation();
                }
                break;
            case R.id.bttPickupButton:
                // Without an address the button does nothing, so performPickup's own null check
                // matters mainly for the delayed flight path.
                if (mPickupAddress != null) {
                    animateAway(STARTED_VIA.OTHER, new START_METHOD() {
                        @Override
                        public void start() {
                            performPickup();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Needs mVehicleSpecificationFull to be set, which onCreate ensures. It sends the latest ETA
     * values heard from the bus, or -1 and null if none have arrived.
     */
    private void performPickup() {
        if (mPickupAddress != null) {
            mPresentationController.setAutoPopBackStack();
            getPresentationController().showBookingScreen(mPickupAddress, null, mVehicleSpecificationFull.getVehicleSpecificationId(), mAverageETADetails, mPublishedETA, mFlightDetails);
        }
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager manager) {
        return manager.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager manager) {
        // Pops the back stack through the controller itself and returns null, so the caller gets
        // no transaction to commit.
        mPresentationController.popBackstack();
        return null;
    }

    public static void show(PresentationController presentationController) {
        presentationController.showFragment(new CurrentLocationFragment());
    }

    @Subscribe
    public void onShowMenuItem(EVENT_SHOW_NAVIGATION_SCREEN event) {
        final int id = event.getMenuItem();
        // Menu id 7 opens the onboarding screen at once without the exit animation; every other id
        // slides the panels out first and then opens its navigation screen.
        if (id == 7) {
            mPresentationController.showOnBoardingScreen();
        } else {
            animateAway(STARTED_VIA.OTHER, new START_METHOD() {
                @Override
                public void start() {
                    mPresentationController.showNavigationScreen(id);
                }
            });
        }
    }

    @Subscribe
    public void handleGetVehicleMarkersResponse(EVENT_VEHICLE_MARKERS_AVAILABLE event) {
        if (event.getVehicleSpecificationList() != null) {
            mPublishedETA = event.getVehicleSpecificationList().getAverageETA();
            mAverageETADetails = event.getVehicleSpecificationList().getEtaDetails();
        }
    }

    /** A flight chosen on the flight pickup screen, heard before this screen's view is made again. */
    @Subscribe
    public void handleFlightPickup(EVENT_FLIGHT_PICKUP_AVAILABLE event) {
        mFlightDetails = event.getFlightDetails();
        newFlight = true;
    }

    @Subscribe
    public void handlePickupAddress(EVENT_PICKUP_ADDRESS_UPDATED event) {
        // Flight details are replaced along with the address, so an address update without a
        // flight clears any earlier flight before the booking screen is opened.
        mPickupAddress = event.getAddress();
        mFlightDetails = event.getFlightDetails();
        updateUI();
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    private interface START_METHOD {
        public void start();
    }
}
