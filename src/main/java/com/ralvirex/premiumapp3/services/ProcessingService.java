/*
 * Routes internal service messages to BusinessLogic calls and runs the timers that retry, repeat
 * and stop them. Callers post an InternalMessages value and an optional Bundle through the static
 * sendMessage methods. Each one is wrapped in a DelayedMessageRunnable on a main-looper Handler
 * and, if the service is still running when it fires, forwarded to the lazily built
 * IncomingMessageHandler, which is created with this object. handleMessage then switches on the
 * type and calls BusinessLogic, sends a follow-up message, or does nothing. The constructor stores
 * the static instance, so one ProcessingService must exist before any static send or
 * shutdownCleanup call.
 */
package com.ralvirex.premiumapp3.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken;
import com.ralvirex.premiumapp3.feed.UnRegisterDeviceForToken;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Settings.PreferencesState;
import com.squareup.otto.Subscribe;

public class ProcessingService {
    /**
     * Number of delayed preference retries allowed; the sixth timeout in a row gives up instead of
     * retrying.
     */
    private static final int APP_PREFS_RETRY_COUNT = 5;
    /**
     * Milliseconds before a timed-out preferences request is sent again.
     */
    private static final int APP_PREFS_TIMEOUT_DELAY = 2000;
    /**
     * Milliseconds between cyclic event refreshes, also used as the wait before a coverage request
     * is retried after a timeout.
     */
    public static final int CYCLIC_REFRESH_EVENT_PERIOD = 30000;
    /**
     * Milliseconds from CYCLIC_REFRESH_EVENT_START to the first CYCLIC_REFRESH_EVENT_ACTION.
     */
    public static final int CYCLIC_REFRESH_EVENT_START_PERIOD = 5000;
    /**
     * Bundle key read as a boolean by REQUEST_CYCLIC_BOOKING_EVENTS; a missing key reads as false.
     */
    public static final String IS_CYCLIC_REQUEST = "IS_CYCLIC_REQUEST";
    /**
     * Last constructed object; every static method dereferences it, so calling one before any
     * construction throws NullPointerException.
     */
    private static ProcessingService instance;
    /**
     * Timeouts in a row for preference downloads, static so it is shared by all instances; reset
     * to zero by progress or completion events and after giving up.
     */
    private static int mAppPreferencesTimeoutCount = 0;
    /**
     * While true, handleMessage logs each message and then drops it without acting.
     */
    private static boolean mHaltExecution = false;
    /**
     * Passed to Prefs when preferences are acknowledged; the other Prefs calls here use the
     * application context instead.
     */
    private final Context context;
    /**
     * Bound to the main looper; it holds every posted DelayedMessageRunnable until its delay ends.
     */
    private final Handler handler;
    /**
     * True once a cyclic refresh has been started or events were requested;
     * sendEventCyclicRequestIfRequired reads it to avoid scheduling a second refresh, and it is
     * cleared when there is no active booking and on shutdown.
     */
    boolean mEventsRequested;
    /**
     * Set back to zero on confirm acknowledge, confirm cancel and booking cancellation.
     */
    int mGetBestOfferConfirmTimeoutCount;
    /**
     * Payload of the latest booking cancellation request, stored as received.
     */
    Bundle mLastBookingCancellationRequestPayload;
    /**
     * Payload of the latest best-offer confirm, stored as received.
     */
    Bundle mLastConfirmBestOfferRequestPayload;
    /**
     * Payload of the latest best-offer search, stored as received.
     */
    Bundle mLastGetBestOfferRequestPayload;
    /**
     * Null until getInternalMessageHandler first builds it.
     */
    private IncomingMessageHandler mIncomingMessageHandler;
    private BusinessLogic mBusinessLogic;

    // Forwards a posted message to the internal handler while the service is still running.
    static class DelayedMessageRunnable implements Runnable {
        /**
         * Handed on unchanged; null for messages sent without data.
         */
        final Bundle dataPayload;
        final InternalMessages message;

        DelayedMessageRunnable(InternalMessages internalMessages, Bundle bundle) {
            this.message = internalMessages;
            this.dataPayload = bundle;
        }

        /**
         * Runs on the main thread after the posted delay; the running check makes runnables still
         * queued after shutdownCleanup clears the running flag do nothing.
         */
        public void run() {
            if (ServiceAPI.isRunning()) {
                // valueOf(name()) resolves to the same constant, so the type is forwarded as it
                // was posted, with no further delay.
                ProcessingService.instance.getInternalMessageHandler().sendMessage(InternalMessages.valueOf(this.message.name()), this.dataPayload);
            }
        }
    }

    /**
     * The static instance is assigned last, after every field is set; the Handler uses the main
     * looper whichever thread runs the constructor.
     */
    public ProcessingService(Context context) {
        this.mGetBestOfferConfirmTimeoutCount = 0;
        this.mLastGetBestOfferRequestPayload = null;
        this.mLastConfirmBestOfferRequestPayload = null;
        this.mLastBookingCancellationRequestPayload = null;
        this.mBusinessLogic = new BusinessLogic();
        this.mIncomingMessageHandler = null;
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        instance = this;
    }

    /**
     * The flag is static, so it halts all instances; messages already queued still arrive and are
     * dropped.
     */
    public static void setHaltExecution(boolean haltExecution) {
        mHaltExecution = haltExecution;
    }

    /**
     * Picks the next download from the stored preference stage: stage one fetches app preferences,
     * stage two fetches the required binaries and is given the internal handler, and once
     * everything is loaded the preferences are fetched again and Prefs is obtained with the
     * application context. Any other stage does nothing.
     */
    private void downloadNextPreferencesStage() {
        Debug.info();
        PreferencesState preferenceState = Settings.getInstance().getPreferenceState();
        Debug.info("prefs stage = " + preferenceState.toString());
        switch (preferenceState) {
            case PREFERENCES_STAGE_1_BOOTSTRAP:
                this.mBusinessLogic.performDownloadGetAppPreferences();
                return;
            case PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES:
                this.mBusinessLogic.performDownloadStage2BinariesPicassoVersion(getInternalMessageHandler());
                return;
            case PREFERENCES_ALL_LOADED:
                this.mBusinessLogic.performDownloadGetAppPreferences();
                Prefs.getInstance(ApplicationInstance.getContext());
                return;
            default:
                return;
        }
    }

    /**
     * A zero count gives the next failure a fresh budget of five retries.
     */
    private void handleResetTimeout() {
        mAppPreferencesTimeoutCount = 0;
    }

    /**
     * Otto calls these subscribers while this object is registered on a bus; progress or a
     * finished download restarts the retry budget.
     */
    @Subscribe
    public void handleResetTimeout(EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS eventAppPreferenceProgressCreate) {
        Debug.info("reset timeout!!");
        handleResetTimeout();
    }

    @Subscribe
    public void handleResetTimeout(EVENT_APP_PREFERENCES_DOWNLOADED eventAppPreferencesDownloadedForm) {
        Debug.info("reset timeout!!");
        handleResetTimeout();
    }

    /**
     * Each timeout counts one failure. Counts 1 to 5 queue one GET_APP_PREFERENCES_REQUEST after
     * 2000 ms unless one is already waiting; count 6 sends GET_APP_PREFERENCES_ALL_TIMEOUT at once
     * unless one is queued. Example: six timeouts in a row give five delayed retries and then the
     * give-up message; a progress event after the third resets the count to 0, so five more
     * retries follow.
     */
    public void handleAppPreferencesTimeoutAndRetry() {
        mAppPreferencesTimeoutCount++;
        if (mAppPreferencesTimeoutCount <= APP_PREFS_RETRY_COUNT) {
            // The pending check keeps repeated timeouts from stacking several retries in the
            // queue.
            if (!getInternalMessageHandler().hasMessages(InternalMessages.GET_APP_PREFERENCES_REQUEST)) {
                Debug.info("Sending delayed GET APP PREFERENCES REQUEST 2000ms");
                getInternalMessageHandler().sendMessageDelayed(InternalMessages.GET_APP_PREFERENCES_REQUEST, APP_PREFS_TIMEOUT_DELAY);
            }
        } else if (!getInternalMessageHandler().hasMessages(InternalMessages.GET_APP_PREFERENCES_ALL_TIMEOUT)) {
            Debug.info("Sending ALL TIMEOUT right now");
            getInternalMessageHandler().sendMessage(InternalMessages.GET_APP_PREFERENCES_ALL_TIMEOUT);
        }
    }

    /**
     * Builds the handler on the first call and returns that same one afterwards; the hasMessages
     * and removeMessages checks in this class query it.
     */
    private IncomingMessageHandler getInternalMessageHandler() {
        if (this.mIncomingMessageHandler == null) {
            this.mIncomingMessageHandler = new IncomingMessageHandler(this);
        }
        return this.mIncomingMessageHandler;
    }

    /**
     * The Bundle comes from Android's Message.getData(), which returns an empty Bundle when no
     * data was attached, so dataPayload is not null even for sends made without a payload.
     */
    public void handleMessage(Message msg) {
        InternalMessages internalMessage = IncomingMessageHandler.getInternalMessage(msg);
        Bundle dataPayload = msg.getData();
        Debug.info("Service Event Received: " + internalMessage.toString());
        // When halted, the message is still logged above but nothing else happens.
        if (!mHaltExecution) {
            switch (internalMessage) {
                case APPLICATION_STARTUP:
                    // Startup only triggers the first coverage request.
                    ServiceAPI.sendGetCabXOperatorCoverage();
                    return;
                case SEND_PASSWORD_REQUEST:
                    this.mBusinessLogic.performSendPasswordEmail(dataPayload);
                    return;
                case GET_CAB_X_OPERATOR_COVERAGE_REQUEST:
                    this.mBusinessLogic.performCabXCoverageRequest(dataPayload);
                    return;
                case GET_CAB_X_OPERATOR_COVERAGE_ACKNOWLEDGE:
                    this.mBusinessLogic.handleCabXCoverageUpdate(dataPayload);
                    return;
                case GET_CAB_X_OPERATOR_COVERAGE_TIMEOUT:
                    // Retries coverage after 30 s, but only when the internal handler holds no
                    // coverage request already.
                    if (!getInternalMessageHandler().hasMessages(InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_REQUEST)) {
                        sendMessageDelayed(InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_REQUEST, CYCLIC_REFRESH_EVENT_PERIOD);
                        return;
                    }
                    return;
                // These acknowledgements, cancellations and timeouts need no action here.
                case GET_CAB_X_OPERATOR_COVERAGE_CANCELLED:
                case GET_ADDRESSES_BY_QUERY_ACKNOWLEDGE:
                case GET_ADDRESSES_BY_QUERY_CANCELLED:
                case GET_ADDRESSES_BY_QUERY_TIMEOUT:
                case GET_NEAREST_ADDRESSES_ACKNOWLEDGE:
                case GET_NEAREST_ADDRESSES_CANCELLED:
                case GET_NEAREST_ADDRESSES_TIMEOUT:
                case REGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE:
                case REGISTER_FOR_NOTIFICATIONS_CANCELLED:
                case RATE_JOURNEY_ACKNOWLEDGE:
                case DELETE_PAYMENT_METHOD_ACKNOWLEDGE:
                case DELETE_PAYMENT_METHOD_CANCELLED:
                case DELETE_PAYMENT_METHOD_TIMEOUT:
                case SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_ACKNOWLEDGE:
                case SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_ERROR:
                case UI_STATE_ACKNOWLEDGE:
                case REGISTER_CANCELLED:
                case REGISTER_ACKNOWLEDGE:
                case VALIDATE_PHONE_NUMBER_ACKNOWLEDGE:
                case VALIDATE_PHONE_NUMBER_CANCELLED:
                case LOGIN_REQUEST_CANCELLED:
                case GET_APP_PREFERENCES_PROGRESS_UPDATE:
                case CURRENT_LOCATION_ACKNOWLEDGE:
                case CURRENT_ADDRESS_ACKNOWLEDGE:
                case CURRENT_ADDRESS_CANCELLED:
                case GET_GOOGLE_ROUTE_ACKNOWLEDGEMENT:
                case GET_GOOGLE_ROUTE_CANCELLED:
                case GET_CAR_DETAILS_ACKNOWLEDGEMENT:
                case GET_CAR_DETAILS_CANCELLED:
                case GET_CAR_LOCATION_ACKNOWLEDGEMENT:
                case GET_CAR_LOCATION_CANCELLED:
                case GET_VEHICLE_MARKERS_ACKNOWLEDGE:
                case GET_VEHICLE_MARKERS_CANCELLED:
                case GET_BEST_OFFER_CONFIRM_TIMEOUT:
                case BOOKING_PROCESS_CANCELLATION_ACKNOWLEDGEMENT:
                case GET_PAYMENT_METHODS_ACKNOWLEDGE:
                case GET_PAYMENT_METHODS_CANCELLED:
                case GET_APP_BOOKING_LIST_FOR_USER_ACKNOWLEDGEMENT:
                case GET_APP_BOOKING_LIST_FOR_USER_CANCELLED:
                case GET_APP_EVENTS_FOR_USER_CANCELLED:
                    return;
                case GET_ADDRESSES_BY_QUERY_REQUEST:
                    this.mBusinessLogic.performGetAddressesByQuery(dataPayload);
                    return;
                case GET_NEAREST_ADDRESSES_REQUEST:
                    this.mBusinessLogic.performGetNearestAddresses(dataPayload);
                    return;
                case NOTIFICATION_UPDATE_LAST_EVENT:
                    this.mBusinessLogic.performLastEventUpdate(dataPayload);
                    return;
                // Notification registration runs in steps: the token request fetches the device
                // token, its acknowledgement registers the device with that payload, and a
                // registration timeout starts again from the token fetch after the retry time.
                case FIREBASE_TOKEN_REQUEST:
                    this.mBusinessLogic.performFirebaseFetchToken();
                    return;
                case FIREBASE_TOKEN_ACKNOWLEDGE:
                    this.mBusinessLogic.registerForNotifications(dataPayload);
                    return;
                // Unregistering follows the same steps with its own retry time.
                case FIREBASE_TOKEN_UNREGISTER_REQUEST:
                    this.mBusinessLogic.performFirebaseFetchTokenForUnregister();
                    return;
                case FIREBASE_TOKEN_UNREGISTER_ACKNOWLEDGE:
                    this.mBusinessLogic.unregisterForNotifications(dataPayload);
                    return;
                case REGISTER_FOR_NOTIFICATIONS_TIMEOUT:
                    sendMessageDelayed(InternalMessages.FIREBASE_TOKEN_REQUEST, RegisterDeviceForToken.MetaData.REGISTER_REQUEST_RETRY_TIME);
                    return;
                case REGISTER_FOR_NOTIFICATIONS_REQUEST:
                    mBusinessLogic.performRegisterDeviceForNotifications(dataPayload);
                    return;
                case UNREGISTER_FOR_NOTIFICATIONS_REQUEST:
                    mBusinessLogic.performUnregisterDeviceForNotifications(dataPayload);
                    return;
                case UNREGISTER_FOR_NOTIFICATIONS_TIMEOUT:
                    sendMessageDelayed(InternalMessages.FIREBASE_TOKEN_UNREGISTER_REQUEST, UnRegisterDeviceForToken.MetaData.REGISTER_REQUEST_RETRY_TIME);
                    return;
                case UNREGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE:
                    // Logout is finished only when unregistering is acknowledged; a timed-out
                    // unregister goes back through the token fetch.
                    UserProfile.finaliseLogout();
                    return;
                case RATE_JOURNEY_REQUEST:
                    this.mBusinessLogic.performRatingJourney(dataPayload);
                    return;
                case DELETE_PAYMENT_METHOD_REQUEST:
                    this.mBusinessLogic.performDeletePaymentMethod(dataPayload);
                    return;
                case SET_DEFAULT_PAYMENT_METHOD_REQUEST:
                    this.mBusinessLogic.performSetDefaultPaymentMethod(dataPayload);
                    return;
                case SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_REQUEST:
                    this.mBusinessLogic.performJudoPaySaveCreditCardUsingToken(dataPayload);
                    return;
                case UI_STATE_REQUEST:
                    this.mBusinessLogic.performUIStateRequest();
                    return;
                // Each tick sends one app-events request if the system is ready; if not, the tick
                // is skipped and nothing here schedules another.
                case CYCLIC_REFRESH_EVENT_ACTION:
                    if (Settings.getInstance().isSystemReady()) {
                        sendMessage(InternalMessages.GET_APP_EVENTS_FOR_USER_REQUEST);
                        return;
                    }
                    return;
                case CYCLIC_REFRESH_EVENT_START:
                    // Starts the cyclic refresh only if neither a start nor an action is already
                    // pending, so repeated starts such as repeated logins do not stack timers.
                    if (!getInternalMessageHandler().hasMessages(InternalMessages.CYCLIC_REFRESH_EVENT_START) && !getInternalMessageHandler().hasMessages(InternalMessages.CYCLIC_REFRESH_EVENT_ACTION)) {
                        // The flag is set before the delay so that
                        // sendEventCyclicRequestIfRequired, called without a cyclic request, does
                        // not schedule a second refresh while this one is pending.
                        this.mEventsRequested = true;
                        sendMessageDelayed(InternalMessages.CYCLIC_REFRESH_EVENT_ACTION, CYCLIC_REFRESH_EVENT_START_PERIOD);
                        return;
                    }
                    return;
                case REGISTER_REQUEST:
                    this.mBusinessLogic.performRegister(dataPayload);
                    return;
                case VALIDATE_PHONE_NUMBER_REQUEST:
                    this.mBusinessLogic.performValidatePhoneNumber(dataPayload);
                    return;
                case VALIDATE_EMAIL_REQUEST:
                    this.mBusinessLogic.performValidateEmail(dataPayload);
                    return;
                case LOGIN_REQUEST:
                    // The stored VZero token is reset before every login attempt.
                    Prefs.getInstance(ApplicationInstance.getContext()).resetVZeroToken();
                    this.mBusinessLogic.performLoginRequest(dataPayload);
                    return;
                case LOGIN_REQUEST_ACKNOWLEDGE:
                    // A successful login starts the cyclic event refresh and then the notification
                    // token fetch.
                    sendMessage(InternalMessages.CYCLIC_REFRESH_EVENT_START);
                    ServiceAPI.sendFirebaseFetchDeviceToken();
                    return;
                case GET_APP_PREFERENCES_REQUEST:
                    Debug.info();
                    // If another preferences request is still queued on the internal handler, this
                    // one is dropped and the queued one does the download, so a retry and a direct
                    // request do not both download.
                    if (!getInternalMessageHandler().hasMessages(InternalMessages.GET_APP_PREFERENCES_REQUEST)) {
                        downloadNextPreferencesStage();
                        return;
                    }
                    return;
                case GET_APP_PREFERENCES_ACKNOWLEDGE:
                    new EVENT_APP_PREFERENCES_DOWNLOADED(dataPayload);
                    Prefs.getInstance(this.context).handleAppPreferencesDownloaded();
                    // When the stage has become the binaries stage, their download starts straight
                    // away instead of waiting for another preferences request.
                    if (Settings.getInstance().getPreferenceState() == PreferencesState.PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES) {
                        this.mBusinessLogic.performDownloadStage2BinariesPicassoVersion(getInternalMessageHandler());
                    }
                    return;
                case GET_APP_PREFERENCES_TIMEOUT:
                    handleAppPreferencesTimeoutAndRetry();
                    return;
                case GET_APP_PREFERENCES_ALL_TIMEOUT:
                    new EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD();
                    // Giving up drops any queued retry and resets the count, so a later request
                    // starts with the full retry budget.
                    getInternalMessageHandler().removeMessages(InternalMessages.GET_APP_PREFERENCES_REQUEST);
                    handleResetTimeout();
                    return;
                case GET_APP_PREFERENCES_REFRESH_REQUEST_DELAYED:
                    // A refresh goes through the ordinary preferences request, including its
                    // duplicate check.
                    sendMessage(InternalMessages.GET_APP_PREFERENCES_REQUEST);
                    return;
                case GET_RECENT_DESTINATION_ADDRESSES_REQUEST:
                    Debug.info();
                    this.mBusinessLogic.performGetRecentDestinationAddresses(dataPayload);
                    return;
                case GET_POPULAR_ADDRESSES_REQUEST:
                    Debug.info();
                    this.mBusinessLogic.performGetPopularAddresses(dataPayload);
                    return;
                case GET_RECENT_DESTINATION_ADDRESSES_ACKNOWLEDGE:
                    Debug.info();
                    return;
                case GET_RECENT_DESTINATION_ADDRESSES_CANCELLED:
                    Debug.info();
                    return;
                case CURRENT_ADDRESS_REQUEST:
                    this.mBusinessLogic.performDoAddresses(dataPayload);
                    return;
                case GET_GOOGLE_ROUTE_REQUEST:
                    this.mBusinessLogic.performGetGoogleRoute(dataPayload);
                    return;
                case GET_CAR_DETAILS_REQUEST:
                    this.mBusinessLogic.performGetCarDetails(dataPayload);
                    return;
                case GET_CAR_DETAILS_ERROR:
                    this.mBusinessLogic.performGetCarDetailsError();
                    return;
                case GET_CAR_DETAILS_TIMEOUT:
                    this.mBusinessLogic.performGetCarDetailsTimeout();
                    return;
                case GET_CAR_LOCATION_REQUEST:
                    this.mBusinessLogic.performGetCarLocation(dataPayload);
                    return;
                case GET_CAR_LOCATION_TIMEOUT:
                    this.mBusinessLogic.performGetCarLocationTimeout();
                    return;
                case GET_VEHICLE_MARKERS_REQUEST:
                    this.mBusinessLogic.performGetVehicleMarkers(dataPayload);
                    return;
                case GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_REQUEST:
                    this.mBusinessLogic.performGetFlightsByAirportAndAirline(dataPayload);
                    return;
                case GET_AIRLINES_REQUEST:
                    this.mBusinessLogic.performGetAirlines(dataPayload);
                    return;
                case GET_BEST_OFFER_REQUEST:
                    // The payload is recorded before the search starts.
                    this.mLastGetBestOfferRequestPayload = dataPayload;
                    this.mBusinessLogic.performDownloadSearchBestOffer(dataPayload);
                    return;
                case GET_BEST_OFFER_ACKNOWLEDGE:
                    GetSearchBestOfferPapp3 result = (GetSearchBestOfferPapp3) dataPayload.getParcelable("resultBundle");
                    // Only a real offer goes on to confirmation: a missing result, a
                    // quotation-only result or an offer id of zero or less stops here. Example: id
                    // 0 stops; a result that is not quotation-only with id 17 re-sends the same
                    // payload as GET_BEST_OFFER_CONFIRM.
                    if (result == null || result.isQuotationOnly() || result.getOfferId() <= 0) {
                        if (result != null) {
                            result.getEventTypeError();
                        }
                        return;
                    } else {
                        sendMessage(InternalMessages.GET_BEST_OFFER_CONFIRM, dataPayload);
                        return;
                    }
                case GET_BEST_OFFER_CONFIRM:
                    // The payload is recorded before the confirm call.
                    this.mLastConfirmBestOfferRequestPayload = dataPayload;
                    this.mBusinessLogic.performConfirmBestOffer(dataPayload);
                    return;
                case GET_BEST_OFFER_CONFIRM_ACKNOWLEDGE:
                    this.mGetBestOfferConfirmTimeoutCount = 0;
                    return;
                case GET_BEST_OFFER_CONFIRM_CANCELLED:
                    this.mGetBestOfferConfirmTimeoutCount = 0;
                    return;
                case BOOKING_CANCELLATION_REQUEST:
                    // A cancellation clears the confirm timeout count and records its payload
                    // before the request is made.
                    this.mGetBestOfferConfirmTimeoutCount = 0;
                    this.mLastBookingCancellationRequestPayload = dataPayload;
                    this.mBusinessLogic.performBookingCancellationRequest(dataPayload);
                    return;
                case BOOKING_CANCELLATION_ACKNOWLEDGE:
                    this.mBusinessLogic.performBookingCancellationCacheUpdate(dataPayload);
                    return;
                case BOOKING_CANCELLATION_REQUEST_UI_TIMEOUT:
                    Debug.info();
                    this.mBusinessLogic.performBookingCancellationRequestTimeout();
                    return;
                case BOOKING_PROCESS_CANCELLATION_REQUEST:
                    this.mBusinessLogic.performBookingProcessCancellationRequest();
                    return;
                case GET_BOOKING_RELEASE_REQUEST:
                    this.mBusinessLogic.performBookingReleaseRequest(dataPayload);
                    return;
                case GET_PAYMENT_METHODS_REQUEST:
                    Debug.info("GET PAYMENT METHODS..");
                    this.mBusinessLogic.performGetPaymentMethods(dataPayload);
                    return;
                case GET_LOYALTY_REQUEST:
                    this.mBusinessLogic.performGetLoyalty(dataPayload);
                    return;
                case GET_VZERO_TOKEN_REQUEST:
                    this.mBusinessLogic.performGetVZeroToken(dataPayload);
                    return;
                case ADD_VZERO_PAYMENT_METHOD_REQUEST:
                    this.mBusinessLogic.performAddVZeroPaymentMethod(dataPayload);
                    return;
                case GET_APP_BOOKING_LIST_FOR_USER_REQUEST:
                    this.mBusinessLogic.performGetBookingListRequestForUser(dataPayload);
                    return;
                case REFRESH_BOOKING_REQUEST:
                    this.mBusinessLogic.performRefreshBooking(dataPayload);
                    return;
                case CHECK_BOOKING_REQUEST:
                    this.mBusinessLogic.performCheckBookingStatus(dataPayload);
                    return;
                case CHECK_BOOKING_ERROR:
                    this.mBusinessLogic.performCheckBookingStatusError();
                    return;
                case GET_APP_EVENTS_FOR_USER_REQUEST:
                    this.mEventsRequested = true;
                    this.mBusinessLogic.performGetAppEventsForUser(dataPayload);
                    return;
                case GET_APP_EVENTS_FOR_USER_ACKNOWLEDGEMENT:
                    this.mBusinessLogic.distributeIncomingAppUserEvents(dataPayload);
                    return;
                case VALIDATE_ACCOUNT_REQUEST:
                    this.mBusinessLogic.performValidateAccount(dataPayload);
                    return;
                case SAVE_ACCOUNT_REQUEST:
                    this.mBusinessLogic.performSaveAccount(dataPayload);
                    return;
                case SAVE_CREDIT_CARD_REQUEST:
                    this.mBusinessLogic.performSaveCreditCard(dataPayload);
                    return;
                case SAVE_PROFILE_REQUEST:
                    this.mBusinessLogic.performSaveProfile(dataPayload);
                    return;
                case CHANGE_PASSWORD_REQUEST:
                    this.mBusinessLogic.performChangePassword(dataPayload);
                    return;
                case VALIDATE_EMAIL_ADDRESS:
                    this.mBusinessLogic.performValidateEmailAddress(dataPayload);
                    return;
                case GET_LOYALTY_CARD_TRANSACTIONS:
                    this.mBusinessLogic.getLoyaltyCardTransactions(dataPayload);
                    return;
                case TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION:
                    this.mBusinessLogic.performLoyaltyTopUpTransaction(dataPayload);
                    return;
                case REQUEST_CYCLIC_BOOKING_EVENTS:
                    // A missing key reads as false, so only an explicit true forces a new refresh
                    // while one is already marked as requested.
                    sendEventCyclicRequestIfRequired(dataPayload.getBoolean(IS_CYCLIC_REQUEST));
                    return;
                case REVERSE_GEOCODE:
                    this.mBusinessLogic.performReverseGeocode(dataPayload);
                    return;
                case CANCEL_REVERSE_GEOCODE:
                    this.mBusinessLogic.performCancelReverseGeocode();
                    return;
                case AUTOCOMPLETE:
                    this.mBusinessLogic.performAutocompleteLookup(dataPayload);
                    return;
                case GOOGLE_PLACE_LOOKUP:
                    this.mBusinessLogic.performGooglePlacesLookup(dataPayload);
                    return;
                default:
                    Debug.info("Message of Type: " + internalMessage.toString() + " Not Currently Handled.");
                    return;
            }
        }
    }

    /**
     * Teardown order: cyclic messages are removed and the flag cleared, the running flag is set
     * false so runnables still held by the main handler drop when they fire, then everything left
     * on the internal handler is removed and BusinessLogic cleans up. It needs an instance.
     */
    public static void shutdownCleanup() {
        Debug.info();
        instance.getInternalMessageHandler().removeMessages(InternalMessages.CYCLIC_REFRESH_EVENT_ACTION);
        instance.getInternalMessageHandler().removeMessages(InternalMessages.CYCLIC_REFRESH_EVENT_START);
        instance.mEventsRequested = false;
        ServiceAPI.setRunning(false);
        // A null token clears every callback and message of this handler, not just the cyclic
        // types removed above.
        instance.getInternalMessageHandler().removeCallbacksAndMessages(null);
        instance.mBusinessLogic.shutdownCleanup();
    }

    /**
     * Zero delay still goes through the main-looper handler, so the message is handled later,
     * never inside the caller's call.
     */
    public static void sendMessage(InternalMessages message, Bundle dataPayload) {
        sendMessageDelayed(message, dataPayload, 0);
    }

    public static void sendMessage(InternalMessages message) {
        // The null payload reaches the handler as an empty Bundle.
        sendMessageDelayed(message, null, 0);
    }

    public static void sendMessageDelayed(InternalMessages message, int delay) {
        sendMessageDelayed(message, null, delay);
    }

    /**
     * Every send ends here; the delay in milliseconds is widened to long, and the runnable decides
     * when it fires whether to forward.
     */
    public static void sendMessageDelayed(InternalMessages message, Bundle dataPayload, int delay) {
        instance.handler.postDelayed(new DelayedMessageRunnable(message, dataPayload), (long) delay);
    }

    /**
     * Decides whether to schedule the next refresh in 30 s. No profile or no active booking clears
     * the flag and schedules nothing, which ends the cycle. With an active booking, a false flag
     * always schedules; a true flag schedules only when isCyclicRequested is true. Example: flag
     * true and false passed does nothing; flag true and true passed queues
     * CYCLIC_REFRESH_EVENT_ACTION in 30000 ms.
     */
    public void sendEventCyclicRequestIfRequired(boolean isCyclicRequested) {
        UserProfile profile = UserProfile.getInstance();
        if (profile == null || !profile.hasActiveBooking()) {
            this.mEventsRequested = false;
        } else if (!this.mEventsRequested || isCyclicRequested) {
            sendMessageDelayed(InternalMessages.CYCLIC_REFRESH_EVENT_ACTION, CYCLIC_REFRESH_EVENT_PERIOD);
            // The flag is set after scheduling, so a later call without a cyclic request adds no
            // second refresh.
            this.mEventsRequested = true;
        }
    }
}
