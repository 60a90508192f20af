/*
 * Hosts the app's drawer screen and switches what it shows as bus events arrive through the Otto
 * @Subscribe handlers. onCreate asks for the UI state, handleUIStateReponse stores the answer, and
 * updateUI, once the activity is resumed, shows the splash, Play Services, landing or main screens
 * through mPresentationController. Boolean flags, kept across instance-state saves, stop a screen
 * from being rebuilt on every resume. Other handlers fade a dimmer panel in and out for progress
 * events, keep a booking-count bubble and drawer badge in step with the booking list, and react to
 * login, payment-token and marketing events. onStart and onStop toggle a shared visibility flag
 * and EventHelper processing, and onPostResume re-logs in or resumes the session.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_COMMUNICATION_STATUS;
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHANGE;
import com.ralvirex.premiumapp3.events.EVENT_GET_VZERO_CLIENT_TOKEN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_VZERO_DEVICE_DATA;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_MARKETING_MESSAGE_RECEIVED;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_PROBLEM;
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_AFTER_3D_SECURE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_SCREEN;
import com.ralvirex.premiumapp3.events.EVENT_UI_ACTIONBAR_VISIBILITY;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_NOTIFICATION;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_SNACKBAR;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_NOTIFICATION;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_SNACKBAR;
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.events.EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_TIMEOUT;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.AppEventType;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.BusinessLogic;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.adapters.DrawerRecyclerAdapter;
import com.ralvirex.premiumapp3.ui.controls.DrawerRecyclerView;
import com.ralvirex.premiumapp3.ui.datatype.MenuItem;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.CustomMessageDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdate;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationListener;
import com.ralvirex.premiumapp3.utils.DownloadQueue;
import com.ralvirex.premiumapp3.utils.EventHelper;
import com.ralvirex.premiumapp3.utils.PermissionsHandler;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.otto.Subscribe;

/**
 * Receives drawer item clicks as the DrawerRecyclerListener and registers itself with the
 * EventHelper singleton as its EventInterface for the lifetime of the activity.
 */
@InjectLayout(R.layout.drawer_layout)
public class MapViewActivity
        extends BaseActivity
        implements
            DrawerRecyclerAdapter.DrawerRecyclerListener,
            EventHelper.EventInterface {
    /**
     * Bundle key under which the dimmer panel status is saved, so back-press blocking survives
     * recreation.
     */
    private static final String DIMMER_LOADING_STATUS = "DIMMER_LOADING_STATUS";
    /**
     * Delay between retries while a permission problem waits for the main screen; 1000 ms gives
     * about one check per second.
     */
    private static final int RECHECK_FRAGMENT_SHOW_INTERVAL_MS = 1000;
    /**
     * Set once the map and pickup screens are shown, so updateUI in MAIN refreshes only the
     * booking list on later resumes; cleared whenever another state's screen is shown.
     */
    private boolean mMainScreenCreated = false;
    private static final String MAIN_SCREEN_CREATED_STATUS = "MainScreenCreated";
    /**
     * Guards the landing screen in the same way, so it is cleared and shown once per entry into
     * REGISTRATION_OR_LOGIN.
     */
    private boolean mLandingPageCreated = false;
    private static final String LANDING_PAGE_CREATED_STATUS = "LandingPageCreated";
    /**
     * Guards the Play Services dialog so it is shown once per entry into UPDATE_GOOGLE rather than
     * on every resume.
     */
    private boolean mGoogleDialogCreated = false;
    private static final String GOOGLE_DIALOG_CREATED_STATUS = "googleDialogCreated";
    /**
     * Gate for updateUI: false between onPause and onPostResume, so UI state responses received
     * then are stored but shown only on the next resume.
     */
    private boolean mIsResumed = false;
    private EventHelper mEventHelper = null;
    @BindView(R.id.txtNotificationBubble)  public TextView mTxtNotificationBubble;
    /**
     * Number of active bookings counted from the latest booking list; it feeds the bubble text and
     * the drawer badge.
     */
    private int mActiveBookingCount = 0;
    /**
     * Whether the booking-count bubble may show at all; it is set from the show and hide
     * notification events.
     */
    private boolean showNotification = true;
    /**
     * Stays null until a client token response arrives; collectVZeroDeviceData does nothing while
     * it is null.
     */
    private BraintreeFragment mBraintreeFragment = null;
    /**
     * The toolbar title, drawer toggle and status bar colour are set up once per activity
     * instance; the flag is not saved, so a recreated activity repeats the setup.
     */
    private boolean isActionbarSetup = false;
    /**
     * Current dimmer panel status; it starts as dismissed so back presses work, and only a change
     * of status triggers an animation.
     */
    private EVENT_PROGRESS_VIEW.Status status = EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS;
    @BindView(R.id.my_awesome_toolbar)  public Toolbar mToolbar;
    @BindView(R.id.drawer_layout)  public DrawerLayout mDrawerlayout;
    @BindView(R.id.lstLeftDrawer)  public DrawerRecyclerView mDrawerRecyclerView;
    @BindView(R.id.dimmerPanel)  public FrameLayout mDimmerPanel;
    @BindView(R.id.connectivityUnAvailable)  public TextView mConnectivityUnAvailable;
    /**
     * Chooses between a full auto-login and a resume request in onPostResume; it becomes true only
     * on a successful login response and is not saved across recreation.
     */
    private boolean loggedIn = false;
    /**
     * Runs the delayed permission retries; onDestroy removes its callbacks and nulls it.
     */
    private Handler mHandler  = new Handler();
    /**
     * Static so isAppVisible can be read without an instance; it is true between onStart and
     * onStop.
     */
    private static boolean mAppIsVisible  = false;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void performOK() {
        Debug.info();
        EVENT_UI_HIDE_SNACKBAR hideSnackbarEvent = new EVENT_UI_HIDE_SNACKBAR();
    }

    /**
     * Shows the latest tracking screen first and then runs performOK.
     */
    public void enterTracking() {
        Debug.info();
        mPresentationController.popAndShowTrackingScreenLatest();
        performOK();
    }

    public void exitTracking() {
        Debug.info();
        mPresentationController.exitTrackingScreen();
    }

    public void bookingCompleted(AppEvent appEvent) {
        Debug.info();
        // The second argument is true only for a BookingCompleted event type and false for any
        // other type that reaches here.
        mPresentationController.showBookingCompletedScreen(appEvent.getBookingId(), appEvent.getEventType() == AppEventType.BookingCompleted);
    }

    /**
     * Reads the same static flag as isAppVisible.
     */
    public boolean isAppInForeground() {
        return mAppIsVisible;
    }

    public static boolean isAppVisible() {
        return mAppIsVisible;
    }

    /**
     * Does nothing until the activity is resumed and a UI state has arrived. It hides the toolbar
     * first, and only the MAIN branch shows it again. Each branch clears the other screens' flags,
     * so returning to a state later shows its screen again.
     */
    private void updateUI() {
        if (mIsResumed && mUIState != null) {
            Debug.info(" trying to show screen: " + mUIState.toString());

            hideActionBarSystemUI();

            switch (mUIState) {
                // The splash screen is shown on every pass, and all three flags are cleared so the
                // next state always builds its own screen.
                case BOOTSTRAP:
                    ApplicationInstance.setUpdatedSettings();
                    mPresentationController.showSplashScreen();
                    mMainScreenCreated = false;
                    mLandingPageCreated  = false;
                    mGoogleDialogCreated  = false;
                    break;
                case UPDATE_GOOGLE:
                    if(!mGoogleDialogCreated) {
                        // This local status is the Play Services result code and hides the dimmer
                        // status field within this block.
                        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ApplicationInstance.getContext());
                        // The request code is matched in onActivityResult, which asks for the UI
                        // state again once the Play Services resolution returns.
                        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, status, INVALID_GOOGLE_PLAY_RESULT);
                        // getErrorDialog returns null when the code has no dialog to resolve it;
                        // the fallback builds a warning message whose confirm button finishes the
                        // activity.
                        if (dialog != null) {
                            dialog.show();
                        }
                        else {
                            EVENT_UI_SHOW_MESSAGE_DIALOG errorMessage = new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.google_play_services_error,
                                                                                                          R.string.google_play_services_error_message,
                                                                                                          R.string.ok,
                                                                                                          CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING,
                                                                                                          new CustomMessageDialogFragment.OnConfirmListener() {
                                                                                                              @Override
                                                                                                              public void onConfirm(String UID) {
                                                                                                                  finish();
                                                                                                              }
                                                                                                          });
                        }

                        mMainScreenCreated  = false;
                        mLandingPageCreated  = false;
                        // Set whether the dialog or the fallback message was used, so neither
                        // repeats until the UI state changes.
                        mGoogleDialogCreated = true;
                    }
                    break;
                case REGISTRATION_OR_LOGIN:
                    if(!mLandingPageCreated) {
                        // before we show landing screen we need to clear all fragments from the stack!!!
                        mPresentationController.popAllFragments();
                        mPresentationController.showLandingScreen();
                        mMainScreenCreated  = false;
                        mLandingPageCreated  = true;
                        mGoogleDialogCreated  = false;
                        // The colour comes from translated settings, so it is applied after the
                        // landing screen replaces the splash.
                        setStatusBarColour();
                    }
                    break;

                case MAIN:
                    showActionBarSystemUI();
                    // Runs on the first MAIN pass of this instance, even when the main screens
                    // were restored as already created.
                    if (!isActionbarSetup) {
                        isActionbarSetup = true;
                        mToolbar.setTitle(Settings.getInstance().getTranslatedSettings().getAppTitle());
                        mPresentationController.setupToolBar(this, mDrawerlayout, mToolbar);
                        setStatusBarColour();
                    }
                    Debug.info("MainScreenCreated = " + mMainScreenCreated);
                    if (!mMainScreenCreated) {
                        mMainScreenCreated = true;
                        mLandingPageCreated  = false;
                        mGoogleDialogCreated  = false;
                        // From the splash (signed in while the preferences loaded) its entry is cleared too,
                        // so the main screen set stays the root of the back stack.
                        mPresentationController.popAllFragments();
                        mPresentationController.showMap()
                                               .showPickupLocationScreen()
                                               .setDrawer(mDrawerlayout, mDrawerRecyclerView);
                    }

                    // Sent on every MAIN pass, that is on each resume and each UI state response,
                    // so the active booking count and drawer stay current.
                    ServiceAPI.sendGetAppBookingListRequestForUser();
                    break;
            }
        }
    }

    private void setStatusBarColour() {
        // setStatusBarColor exists only from API 21; the translucent flag must be cleared and the
        // draws-system-bar-backgrounds flag set, or the colour has no effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Settings.getInstance().getTranslatedSettings().getNavigationBarBGColour());
        }
    }

    public EVENT_PROGRESS_VIEW.Status getDimmerPanelStatus() {
        return status;
    }

    private void hideActionBarSystemUI() {
        // Hides the toolbar and lets content lay out under the status and navigation bars, which
        // the full-screen splash and landing screens use.
        mToolbar.setVisibility(View.GONE);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void showActionBarSystemUI() {
        // Keeps only LAYOUT_STABLE, so content no longer lays out under the system bars while the
        // toolbar is visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void handleUIStateReponse(EVENT_UI_STATE_RESPONSE UIStateResponseEvent) {
        Debug.info();

        // Responses that arrive while the activity is finishing are dropped, so no screen is shown
        // on a closing activity.
        if (!this.isFinishing()) {
            mUIState = UIStateResponseEvent.getUIState();
            updateUI();
        }
    }

    @Subscribe
    public void handleSignOutTimeout(EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_TIMEOUT eventUnregisterDeviceNotificationsTimeout) {
        // A timeout while unregistering notifications still completes the logout.
        UserProfile.finaliseLogout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags are restored before the UI state request, so updateUI knows which screens the
        // restored back stack already holds.
        if(savedInstanceState != null) {
            mMainScreenCreated = savedInstanceState.getBoolean(MAIN_SCREEN_CREATED_STATUS);
            mLandingPageCreated = savedInstanceState.getBoolean(LANDING_PAGE_CREATED_STATUS);
            mGoogleDialogCreated = savedInstanceState.getBoolean(GOOGLE_DIALOG_CREATED_STATUS);
            // A panel that was showing keeps back presses blocked after recreation.
            status = (EVENT_PROGRESS_VIEW.Status) savedInstanceState.getSerializable(DIMMER_LOADING_STATUS);
        }

        Debug.info();

        // The response comes back through handleUIStateReponse; the screen appears only after
        // onPostResume sets mIsResumed.
        ServiceAPI.sendUIStateRequest();

        mDrawerRecyclerView.setListener(this);
        mPresentationController.setDrawer(mDrawerlayout, mDrawerRecyclerView);

        mEventHelper = EventHelper.getInstance();
        // EventHelper is a singleton, so this replaces any interface an earlier instance set;
        // onDestroy clears it again.
        mEventHelper.setInterface(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Debug.info();

        // Saving the flags stops a recreated activity from stacking a second copy of the screens
        // the system restores.
        outState.putBoolean(MAIN_SCREEN_CREATED_STATUS, mMainScreenCreated);
        outState.putBoolean(LANDING_PAGE_CREATED_STATUS, mLandingPageCreated);
        outState.putBoolean(GOOGLE_DIALOG_CREATED_STATUS, mGoogleDialogCreated);
        outState.putSerializable(DIMMER_LOADING_STATUS, status);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        Debug.info();

        Debug.info("requestCode = " + requestCode);
        // The request code is used as an ordinal of Modules, so permission requests must use those
        // ordinals as codes; any other code throws ArrayIndexOutOfBoundsException.
        PermissionsHandler.Modules module = PermissionsHandler.Modules.values()[requestCode];

        // Only the first result is checked; an empty result array, as from a cancelled request,
        // counts as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            EVENT_PERMISSION_ACTION_REQUEST eventPermissionActionRequest = new EVENT_PERMISSION_ACTION_REQUEST(module);
        }
    }

    @Subscribe
    public void handlePermissionsProblem(EVENT_PERMISSION_PROBLEM eventPermissionProblem) {
        Debug.info();

        // Permission requests are made only on the main screen, so a problem raised during splash
        // or landing waits for it.
        if(mUIState != null && mUIState == BusinessLogic.UI_STATE.MAIN) {
            PermissionsHandler.requestRequiredPermissions(this, eventPermissionProblem);
        }
        else {
            // retry until the main screen is shown
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    handlePermissionsProblem(eventPermissionProblem);
                }
            }, RECHECK_FRAGMENT_SHOW_INTERVAL_MS);
        }
    }

    @Override
    public void onStart() {
        Debug.info();

        // Set before event processing starts, so code run from EventHelper already sees the app as
        // visible.
        mAppIsVisible = true;
        // we need to clear all outstanding notification when app is in view
        Utility.clearOutstandingNotifications(this);

        // Paired with stopEventProcessing in onStop, so events are processed only while the
        // activity is started.
        mEventHelper.startEventProcessing();
        super.onStart();
    }

    @Override
    protected void onPause() {
        Debug.info();

        super.onPause();
        // From here on, UI state responses update mUIState without changing the screen.
        mIsResumed  = false;

        // if Activity is finishing then save the DownloadQueue
        Debug.info();
        // The download queue is saved only when the activity is really closing, not on every
        // pause.
        if (isFinishing()) {
            DownloadQueue.getInstance().
            saveDownloadQueue();
        }
    }

    @Override
    protected void onPostResume() {
        Debug.info();

        super.onPostResume();

        // Cleared on every resume, so an edit mark from before the pause does not carry over.
        BookingFragment.isBookingPickupEdited = false;

        Prefs prefs = Prefs.getInstance(ApplicationInstance.getContext());

        // With stored credentials, the first resume logs in and later resumes send a resume
        // request once a login has succeeded; without credentials neither is sent.
        if (prefs.hasAutoLoginCredentials()) {
            if (!loggedIn) {
                ServiceAPI.sendLoginRequest(prefs.getAutoLoginUserName(), prefs.getAutoLoginPassword());
            } else {
                ServiceAPI.sendResumeRequest();
            }
        }

        // Must be set before updateUI, or the stored state would not be shown on this resume.
        mIsResumed = true;

        updateUI();

        // Preferences are requested on every resume except during bootstrap; a null state counts
        // as not bootstrap, so the request is sent then too.
        if(mUIState != BusinessLogic.UI_STATE.BOOTSTRAP) {
            ServiceAPI.sendAppPreferencesRequest();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the dimmer panel is shown or fading in, so a running
        // request is not left behind.
        if (status == EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        Debug.info();
        // Cleared before event processing stops, matching the order in onStart.
        mAppIsVisible = false;

        mEventHelper.stopEventProcessing();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Debug.info();

        // Removes pending permission retries so none runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        // The singleton EventHelper outlives the activity, so its interface is cleared to drop its
        // reference to this instance.
        mEventHelper.setInterface(null);
        mEventHelper = null;

        super.onDestroy();
    }

    @Subscribe
    public void handleAppPreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED event) {
        Debug.info();
        Debug.info("valid event : " + event.isEventValid());

        // The drawer is rebuilt only for valid preference downloads, because drawer entries depend
        // on them; the rebuilt items get their visibility and count and go to the list.
        if (event.isEventValid()) {
            mPresentationController.setDrawer(mDrawerlayout, mDrawerRecyclerView);
            updateNotificationState();
        }
    }

    @Subscribe
    public void handleAppPreferencesUnableToDownload(EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD event) {
        Debug.info();
    }

    @Subscribe
    public void handleProgressSpinner(EVENT_PROGRESS_VIEW eventProgressView) {
        Debug.info();

        EVENT_PROGRESS_VIEW.Status tempStatus = eventProgressView.getProgressViewStatus();
        // Repeats of the current status are ignored, so an animation already running is not
        // restarted.
        if (status != tempStatus) {
            status = tempStatus;

            switch (tempStatus) {
                case PROGRESS_WAITING_SHOW:
                    Debug.info("SHOW");

                    // The panel must be visible before the 500 ms fade-in starts, or the animation
                    // would not be seen.
                    mDimmerPanel.setVisibility(View.VISIBLE);
                    AlphaAnimation alphaAnimationShow = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimationShow.setInterpolator(new DecelerateInterpolator());
                    alphaAnimationShow.setDuration(500);
                    mDimmerPanel.startAnimation(alphaAnimationShow);
                    break;
                case PROGRESS_WAITING_DISMISS:
                    Debug.info("DISMISS");

                    AlphaAnimation alphaAnimationDismiss = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimationDismiss.setInterpolator(new AccelerateInterpolator());
                    alphaAnimationDismiss.setDuration(500);
                    // The panel becomes GONE only when the fade-out ends, so it stays on screen
                    // and blocks touches for the 500 ms fade.
                    alphaAnimationDismiss.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);

                            mDimmerPanel.setVisibility(View.GONE);
                        }
                    });
                    mDimmerPanel.startAnimation(alphaAnimationDismiss);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the code given to getErrorDialog; after the Play Services resolution the state
        // is requested again, and UPDATE_GOOGLE or another state follows.
        if(requestCode == INVALID_GOOGLE_PLAY_RESULT) {
            ServiceAPI.sendUIStateRequest();
        }
    }

    @Subscribe
    public void handleActionBarTitleChange(EVENT_SET_ACTION_BAR_TITLE actionBarTitle) {
        Debug.info("action bar title change request: " + actionBarTitle.getActionBarTitle());

        mPresentationController.setActionBarTitle(actionBarTitle.getActionBarTitle());
    }

    @Subscribe
    public void handleUserEventMessage(EVENT_UI_USER_EVENT_MESSAGE event) {
        // User event messages go to EventHelper, which owns how they are shown.
        mEventHelper.showEvent(event);
    }

    @Subscribe
    public void handleSearchBestOfferConfirm(EVENT_SEARCH_BEST_OFFER_CONFIRM event){
        // Both the best-offer confirmation and the 3D Secure path report the new booking id to
        // EventHelper in the same way.
        mEventHelper.newBookingMade(event.getBestOfferConfirm().payload.content.getBookingId());
    }

    @Subscribe
    public void handlePlaceBookingAfter3DSecure(EVENT_PLACE_BOOKING_AFTER_3D_SECURE event) {
        mEventHelper.newBookingMade(event.getBooking().getBookingId());
    }

    @Subscribe
    public void handleCommsProblem(EVENT_COMMUNICATION_STATUS eventCommunicationStatus) {
        Debug.info("status = " + eventCommunicationStatus.getHttpReturnValue());
    }

    @Subscribe
    public void handleConnectivityChange(EVENT_CONNECTIVITY_CHANGE eventConnectivityChange) {

        Debug.info("isStateConnected = " + eventConnectivityChange.isStateConnected());
    }

    @Subscribe
    public void handleActionbarVisibility(EVENT_UI_ACTIONBAR_VISIBILITY eventUIActionbarVisibility) {

        if (eventUIActionbarVisibility.shouldMakeVisible()) {
            showActionBarSystemUI();
        }
        else {
            hideActionBarSystemUI();
        }
    }

    @Subscribe
    public void handleBookingListUpdated(EVENT_UI_BOOKING_LIST_UPDATED eventUIBookingListUpdated) {
        // Drawer options are refreshed before counting; updateNotificationState refreshes them
        // again along with the badge.
        mPresentationController.setDrawerOptionsVisibility();
        // calculate how many active bookings there is...
        int activeBookings = 0;
        // Null entries and inactive bookings are skipped; a list of active, null, inactive and
        // active bookings gives a count of 2.
        for (BookingContent bookingContent : eventUIBookingListUpdated.getBookingList()) {

            if (bookingContent != null) {
                if (bookingContent.isActive()) {
                    ++activeBookings;
                }
            }
        }
        mActiveBookingCount = activeBookings;
        // update notification state...
        updateNotificationState();
    }

    @Subscribe
    public void handleShowNotification(EVENT_UI_SHOW_NOTIFICATION eventUIShowNotification) {

        // A show request still hides the bubble when the booking-count notification setting is
        // disabled.
        if (Settings.getInstance().getTranslatedSettings().isShowBookingCountNotificationEnabled()) {
            showNotification = true;
            updateNotificationState();
        } else {
            showNotification = false;
            updateNotificationState();
        }
    }

    @Subscribe
    public void handleHideNotification(EVENT_UI_HIDE_NOTIFICATION eventUIHideNotification) {
        // Hiding keeps the count, so a later show request displays the current number again.
        showNotification = false;
        updateNotificationState();
    }

    @Subscribe
    public void handleGetVZeroTokenResponse(EVENT_GET_VZERO_CLIENT_TOKEN_RESPONSE event) {
        try {
            // An invalid token throws and leaves the previous fragment, or null, in place.
            mBraintreeFragment = BraintreeFragment.newInstance(this, event.getToken());
        }
        catch (InvalidArgumentException e) {

        }
    }

    public void collectVZeroDeviceData() {

        // Device data can be collected only after a client token response has created the
        // Braintree fragment.
        if(mBraintreeFragment != null) {
            DataCollector.collectDeviceData(mBraintreeFragment, new BraintreeResponseListener<String>() {
                @Override
                public void onResponse(String deviceData) {
                    EVENT_GET_VZERO_DEVICE_DATA event = new EVENT_GET_VZERO_DEVICE_DATA(deviceData);
                }
            });
        }
    }

    private void updateNotificationState() {

        // Guards against the bubble view not being bound; in that case neither the drawer nor the
        // badge is updated.
        if (mTxtNotificationBubble != null) {
            // update drawer menu items
            mPresentationController.setDrawerOptionsVisibility();

            // All three conditions must hold: a logged-in user with 3 active bookings and
            // notifications on shows "3" and badge 3; after logout the bubble hides and the badge
            // is set to 0.
            if (UserProfile.isLoggedIn() && mActiveBookingCount > 0 && showNotification) {
                // set TextView
                mTxtNotificationBubble.setText(String.valueOf(mActiveBookingCount));
                // show TextView
                mTxtNotificationBubble.setVisibility(View.VISIBLE);

                mPresentationController.setBookingMenuItemNumber(mActiveBookingCount);
            } else {
                // hide TextView
                mTxtNotificationBubble.setVisibility(View.GONE);

                mPresentationController.setBookingMenuItemNumber(0);
            }
        }
    }

    @Subscribe
    public void handleRegisterForNoticationsEvent(EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS event){
        Debug.info();
    }

    @Subscribe
    public void handleRegisterForNoticationsEvent(EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE event){
        Debug.info();
    }

    @Subscribe
    public void handleBookingCancellation(EVENT_BOOKING_CANCELLATION_RESPONSE event) {
        Debug.info();
        mPresentationController.dispatchCancellationEventToUI(event.getCancellationEvent());
    }

    @Subscribe
    public void handleLoginResponse(EVENT_LOGIN_RESPONSE event) {

        // Statuses other than these three are ignored, and an out-of-date version shows the update
        // prompt with the download URL.
        if (event.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_VERSION_OUT_OF_DATE) {
            VersionUpdate.show(mPresentationController, event.getUrl());
            Answers.getInstance().logLogin(new LoginEvent().putMethod("AUTO_UPGRADE").putSuccess(false));
        }
        else if (event.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_FAILED) {
            // A failed auto-login asks for the UI state again, so the login or landing flow can
            // take over.
            ServiceAPI.sendUIStateRequest();
            Answers.getInstance().logLogin(new LoginEvent().putMethod("AUTO").putSuccess(false));
        }
        else if (event.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL) {
            // register user with Crashlytics if logged in
            Crashlytics.setUserName(event.getUserProfile().getFullName());
            // The user name is the value passed as the Crashlytics email, and the numeric user id
            // becomes the identifier string.
            Crashlytics.setUserEmail(event.getUserProfile().getUserName());
            Crashlytics.setUserIdentifier(String.valueOf(event.getUserProfile().getUserId()));
            // From now on onPostResume sends resume requests instead of logging in again.
            loggedIn = true;
            Answers.getInstance().logLogin(new LoginEvent().putMethod("AUTO").putSuccess(true));
        }
    }

    @Subscribe
    public void handlePushMessage(EVENT_MARKETING_MESSAGE_RECEIVED event) {

        // Marketing messages use an indefinite snackbar, so it stays until its close action is
        // pressed.
        new EVENT_UI_SHOW_SNACKBAR(event.getMarketingMessage(), Snackbar.LENGTH_INDEFINITE)
                .setMainMessageTextColour(Color.BLACK)
                .setAction2TextColor(Color.WHITE)
                .setAction2(R.string.event_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EVENT_UI_HIDE_SNACKBAR event = new EVENT_UI_HIDE_SNACKBAR();
                    }
                })
                .build();
    }

    @Override
    public void menuItemPressed(MenuItem menuItem) {
        // The drawer is closed before the navigation event for the chosen item id is built.
        mPresentationController.drawerClose();
        EVENT_SHOW_NAVIGATION_SCREEN eventShowNavigationScreen = new EVENT_SHOW_NAVIGATION_SCREEN(menuItem.getMenuItemId());
    }
}
