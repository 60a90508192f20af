/*
 * Starts and tracks the app's network and download requests, and turns their outcomes into
 * internal service messages and bus events. Most perform methods pass their Bundle to a feed
 * class's performDownload together with the shared mCompleteInterface, keep the returned AsyncTask
 * in a per-request field and append it to tasksList. When a task calls back, mCompleteInterface
 * forwards the result's acknowledgement, error or timeout message to ProcessingService, posts any
 * success event on the main-thread bus, and prunes finished tasks from tasksList. Some requests
 * cancel or skip an earlier task of the same kind. One long-running task drains the image download
 * queue and pauses on a shared lock between passes.
 */
package com.ralvirex.premiumapp3.services;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE;
import com.ralvirex.premiumapp3.feed.AddVZeroPaymentMethod;
import com.ralvirex.premiumapp3.feed.AppGetPopularAddresses;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.feed.AutocompleteLookup;
import com.ralvirex.premiumapp3.feed.BaseClass;
import com.ralvirex.premiumapp3.feed.CancelBooking;
import com.ralvirex.premiumapp3.feed.ChangePassword;
import com.ralvirex.premiumapp3.feed.CheckBookingStatus;
import com.ralvirex.premiumapp3.feed.CompleteInterface;
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod;
import com.ralvirex.premiumapp3.feed.FirebaseFetchToken;
import com.ralvirex.premiumapp3.feed.FirebaseFetchTokenUnregister;
import com.ralvirex.premiumapp3.feed.FlightPickupDetails;
import com.ralvirex.premiumapp3.feed.GetAddressByQuery;
import com.ralvirex.premiumapp3.feed.GetAirlines;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser;
import com.ralvirex.premiumapp3.feed.GetAppEventsForUser;
import com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage;
import com.ralvirex.premiumapp3.feed.GetCarDetails;
import com.ralvirex.premiumapp3.feed.GetCarLocation;
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline;
import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.ralvirex.premiumapp3.feed.GetLoyaltyCardTransactionsFromDate;
import com.ralvirex.premiumapp3.feed.GetLoyaltyEntries;
import com.ralvirex.premiumapp3.feed.GetNearestAddresses;
import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.feed.GetVZeroClientToken;
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers;
import com.ralvirex.premiumapp3.feed.GooglePlaceLookup;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.JudoShield;
import com.ralvirex.premiumapp3.feed.Login;
import com.ralvirex.premiumapp3.feed.RateJourney;
import com.ralvirex.premiumapp3.feed.RefreshBookingDetails;
import com.ralvirex.premiumapp3.feed.Register;
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken;
import com.ralvirex.premiumapp3.feed.ReleaseBooking;
import com.ralvirex.premiumapp3.feed.ReverseGeocode;
import com.ralvirex.premiumapp3.feed.SaveAccount;
import com.ralvirex.premiumapp3.feed.SaveCreditCard;
import com.ralvirex.premiumapp3.feed.SaveJudoPayCreditCardUsingToken;
import com.ralvirex.premiumapp3.feed.SaveProfile;
import com.ralvirex.premiumapp3.feed.SendPasswordEmail;
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod;
import com.ralvirex.premiumapp3.feed.SystemProfile;
import com.ralvirex.premiumapp3.feed.TopUpLoyaltyTransaction;
import com.ralvirex.premiumapp3.feed.UnRegisterDeviceForToken;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.feed.ValidateAccount;
import com.ralvirex.premiumapp3.feed.ValidateEmail;
import com.ralvirex.premiumapp3.feed.ValidateEmailAddress;
import com.ralvirex.premiumapp3.feed.ValidatePhoneNumber;
import com.ralvirex.premiumapp3.utils.DownloadQueue;
import com.ralvirex.premiumapp3.utils.DownloadQueueItem;
import com.ralvirex.premiumapp3.utils.LocationAddress;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance holds per-request task handles and a Handler bound to the constructing thread's
 * Looper, so it has to be created on a thread that has a Looper.
 */
public class BusinessLogic
{
    /**
     * The screen the app should show, as chosen by performUIStateRequest from bootstrap progress,
     * Play services availability and login state.
     */
    public enum UI_STATE{ BOOTSTRAP, UPDATE_GOOGLE, REGISTRATION_OR_LOGIN, MAIN}

    /**
     * The last state computed by performUIStateRequest; it is null until that method first runs.
     */
    private UI_STATE mUIState;
    /**
     * The shared bus from ApplicationInstance, used to post success, error and timeout events.
     */
    private MainThreadBus mBus = ApplicationInstance.mBus;
    /**
     * Each handle holds the latest task started for one request kind. A new request overwrites it,
     * and some perform methods first cancel or check the old task through it.
     */
    private AsyncTask mGetAddressesTask;
    private AsyncTask mGetPopularAddressesTask;
    private AsyncTask mGetPaymentMethodsTask;
    private AsyncTask mGetLoyaltyMethodsTask;
    private AsyncTask mGetBookingListRequestForUserTask;
    private AsyncTask mRefreshBookingRequestTask;
    private AsyncTask mBookingCancellationTask;
    private AsyncTask mSearhConfirmBestOfferTask;
    private AsyncTask mGetRecentDestinationAddressesTask;
    private AsyncTask mSearchBestOfferTask;
    private AsyncTask mSaveCreditCard;
    private AsyncTask mJudoPaySaveCreditCardTask;
    private AsyncTask mLoginRequestTask;
    private AsyncTask mChangePasswordTask;
    private AsyncTask mSaveProfileTask;
    private AsyncTask mValidateAccountTask;
    private AsyncTask mSaveAccountTask;
    private AsyncTask mSendEmailPasswordTask;
    private AsyncTask mValidateEmailAddressTask;
    private AsyncTask mValidateEmailTask;
    private AsyncTask mValidatePhoneNumberTask;
    private AsyncTask mSetDefaultPaymentMethodTask;
    private AsyncTask mDeletePaymentMethodTask;
    private AsyncTask mRatingJourneyTask;
    private AsyncTask mReverseGeocodeTask;

    private AsyncTask mReleaseBookingTask;
    /**
     * Every task started here is appended to this list. clearTasks drops finished ones after each
     * callback, and cancelTasks walks the list on shutdown.
     */
    private List<AsyncTask> tasksList = new ArrayList<>();
    /**
     * It is initialised to true and not reassigned in this class, so the monitoring loop takes the
     * download branch on every pass.
     */
    private boolean RUN_PARALLEL = true;
    private boolean shuttingDown = false;
    /**
     * It is created with the no-argument constructor, so it posts to the Looper of the thread that
     * built this object; the monitoring loop uses it to start image loads away from its background
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the single queue-monitoring task; a new one starts only when this is null or not
     * RUNNING.
     */
    private AsyncTask mDownloadQueueMonitoringTask;
    /**
     * The monitor the download loop waits on for up to 500 ms per pass; releaseLock notifies it so
     * the next pass starts at once.
     */
    private Object lock = new Object();


    private AsyncTask mAutocompleteLookup;
    private AsyncTask mPlacesLookupTask;
    private AsyncTask mRegisterTask;
    private AsyncTask mGetLoyaltyCardTransactionsTask;
    private AsyncTask mGetCabXCoverageTask;
    private AsyncTask mTopUpLoyaltyTransactionTask;
    private AsyncTask mAddVZeroPaymentMethod;
    private AsyncTask mGetVZeroClientTokenTask;
    private AsyncTask mGetAppEventsForUserTask;
    private AsyncTask mGetCarDetailsTask;
    private AsyncTask mGetCarLocationTask;
    private AsyncTask mGetMapMarkersTask;
    private AsyncTask mGetAirlines;
    private AsyncTask mGetFlightsByAirportAndAirline;
    private AsyncTask mGetNearbyAddressesTask;
    private AsyncTask mCheckBookingStatusTask;
    private AsyncTask mGetVehicleMarkersTask;
    private AsyncTask mGetGoogleRouteTask;
    private AsyncTask mRegisterNotificationsTask;
    private AsyncTask mUnRegisterNotificationsTask;
    private AsyncTask mGCMFetchTokenTask;
    private AsyncTask mGCMFetchTokenUnregisterTask;

    //preferences setup
    private AsyncTask mGetAppPreferencesTask;

    /**
     * The Bundle key under which mCompleteInterface stores a Parcelable result, and from which the
     * handle and update methods read it back.
     */
    public static final String RESULT_BUNDLE = "resultBundle";

    /**
     * Collects finished tasks into a separate list and removes them afterwards, because removing
     * from tasksList inside the for-each loop would throw ConcurrentModificationException. Null
     * entries and PENDING or RUNNING tasks stay in the list.
     */
    private void clearTasks()
    {
        List<AsyncTask> tasksToRemove = new ArrayList<>();
        for(AsyncTask task : tasksList)
        {
            if(task != null && task.getStatus() == AsyncTask.Status.FINISHED)
            {
                tasksToRemove.add(task);
            }
        }
        tasksList.removeAll(tasksToRemove);
    }

    /**
     * Only cancels outstanding tasks; tasksList itself is left as it is.
     */
    public void shutdownCleanup()
    {
        cancelTasks();
    }

    /**
     * cancel(false) marks each PENDING or RUNNING task as cancelled without interrupting a
     * doInBackground already in progress, and AsyncTask then calls onCancelled instead of
     * onPostExecute. FINISHED and null entries are skipped.
     */
    private void cancelTasks()
    {
        for(AsyncTask task : tasksList)
        {
            if(task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            {
                task.cancel(false);
            }
        }
    }

    /**
     * Reads the coverage result that mCompleteInterface stored under RESULT_BUNDLE and saves it
     * through SystemProfile.
     */
    public void handleCabXCoverageUpdate(Bundle result)
    {
        GetCabXOperatorCoverage oldResult = result.getParcelable(RESULT_BUNDLE);
        SystemProfile.getInstance().saveAgentCoverageArea(oldResult);
    }

    /**
     * True only for a task that exists and has not started executing; null, RUNNING and FINISHED
     * all give false.
     */
    public boolean taskIfAboutToRun(AsyncTask task)
    {
        if(task != null && task.getStatus() == AsyncTask.Status.PENDING)
        {
            return true;
        }else {
            return false;
        }
    }

    /**
     * True only while the task is RUNNING; a null task gives false.
     */
    public boolean taskIsRunning(AsyncTask task)
    {
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING)
        {
            return true;
        }else {
            return false;
        }
    }


    public void performSendPasswordEmail(Bundle params)
    {
        mSendEmailPasswordTask = SendPasswordEmail.performDownload(params, mCompleteInterface);
        tasksList.add(mSendEmailPasswordTask);
    }


    public void performCabXCoverageRequest(Bundle params)
    {
        Debug.info();

        // Skips the request while an earlier coverage task is still PENDING or RUNNING, so
        // repeated calls never overlap; a new task starts only once the earlier one is FINISHED.
        if(!taskIfAboutToRun(mGetCabXCoverageTask) && !taskIsRunning(mGetCabXCoverageTask))
        {
            mGetCabXCoverageTask = GetCabXOperatorCoverage.performDownload(params, mCompleteInterface);
            tasksList.add(mGetCabXCoverageTask);
        }
    }

    public void performGetAddressesByQuery(Bundle params)
    {
        // Only a task that has not yet started is cancelled. One already RUNNING is left to
        // finish, and its result still arrives through mCompleteInterface alongside the new one.
        if(taskIfAboutToRun(mGetAddressByQueryTask))
        {
            mGetAddressByQueryTask.cancel(true);
        }
        mGetAddressByQueryTask = GetAddressByQuery.performDownload(params, mCompleteInterface);
        tasksList.add(mGetAddressByQueryTask);
    }

    private AsyncTask mGetAddressByQueryTask;

    public void performGetNearestAddresses(Bundle params)
    {
        mGetNearbyAddressesTask = GetNearestAddresses.performDownload(params, mCompleteInterface);
        tasksList.add(mGetNearbyAddressesTask);
    }


    public void performLastEventUpdate(Bundle b)
    {
       // getInt yields 0 when the bundle has no event_id, so a missing id is stored as 0.
       int eventId = b.getInt("event_id");
       UserProfile.getInstance().setLatestEvent(eventId);
    }

    /**
     * Expects the Bundle built by mCompleteInterface for a FirebaseFetchToken result, and passes
     * the device token read from it to ServiceAPI for registration. Without that parcelable, the
     * cast value is null and getDeviceToken throws NullPointerException.
     */
    public void registerForNotifications(Bundle result)
    {
        String regID = ((FirebaseFetchToken)result.getParcelable(RESULT_BUNDLE)).getDeviceToken();
        ServiceAPI.sendRegisterForNotifications(regID);
    }

    /**
     * Has the same shape as registerForNotifications, but reads a FirebaseFetchTokenUnregister
     * result and sends the unregister request.
     */
    public void unregisterForNotifications(Bundle result)
    {
        String regID = ((FirebaseFetchTokenUnregister)result.getParcelable(RESULT_BUNDLE)).getDeviceToken();
        ServiceAPI.sendUnregisterForNotifications(regID);
    }

    /**
     * Takes no request Bundle; the token arrives as the task's result through mCompleteInterface.
     */
    public void performFirebaseFetchToken()
    {
        mGCMFetchTokenTask = FirebaseFetchToken.performDownload(mCompleteInterface);
        tasksList.add(mGCMFetchTokenTask);
    }

    public void performFirebaseFetchTokenForUnregister()
    {
        mGCMFetchTokenUnregisterTask = FirebaseFetchTokenUnregister.performDownload(mCompleteInterface);
        tasksList.add(mGCMFetchTokenUnregisterTask);
    }

    public void performRegisterDeviceForNotifications(Bundle params)
    {
        // With no user logged in, no request is sent. A fresh RegisterDeviceForToken is handed to
        // the timeout callback instead, so its timeout message, if it has one, reaches
        // ProcessingService as though the request had timed out.
        if(UserProfile.isLoggedIn())
        {
            mRegisterNotificationsTask = RegisterDeviceForToken.performDownload(params,mCompleteInterface);
            tasksList.add(mRegisterNotificationsTask);
        } else {
            mCompleteInterface.timeout(new RegisterDeviceForToken());
        }
    }

    public void performUnregisterDeviceForNotifications(Bundle params)
    {
        // Mirrors the register path: a logged-out user gets the timeout message of a fresh
        // UnRegisterDeviceForToken instead of a request.
        if(UserProfile.isLoggedIn())
        {
            mUnRegisterNotificationsTask = UnRegisterDeviceForToken.performDownload(params, mCompleteInterface);
            tasksList.add(mUnRegisterNotificationsTask);
        } else {
            mCompleteInterface.timeout(new UnRegisterDeviceForToken());
        }
    }

    /**
     * The checks run in a fixed order and the first match wins: bootstrap stages, then Play
     * services, then login. For example, a logged-in user on a device where Play services report
     * anything other than SUCCESS gets UPDATE_GOOGLE, not MAIN, and either bootstrap stage
     * outranks both.
     */
    public void performUIStateRequest()
    {
        Settings.PreferencesState st = Settings.getInstance().getPreferenceState();
        if(st == Settings.PreferencesState.PREFERENCES_STAGE_1_BOOTSTRAP
                || st == Settings.PreferencesState.PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES)
        {
            mUIState = UI_STATE.BOOTSTRAP;
        }
        else if(!checkGooglePlayAvailability())
        {
            mUIState = UI_STATE.UPDATE_GOOGLE;
        }
        else if(UserProfile.isLoggedIn())
        {
            mUIState = UI_STATE.MAIN;
        }
        else if(!UserProfile.isLoggedIn())
        {
            mUIState = UI_STATE.REGISTRATION_OR_LOGIN;
        }

        // The response event carries the state chosen above.
        new EVENT_UI_STATE_RESPONSE(mUIState);
    }

    /**
     * Returns true only when GoogleApiAvailability reports ConnectionResult.SUCCESS; codes such as
     * SERVICE_MISSING or SERVICE_VERSION_UPDATE_REQUIRED give false.
     */
    private boolean checkGooglePlayAvailability()
    {
        int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ApplicationInstance.getContext());
        boolean result = (available == ConnectionResult.SUCCESS);
        if(!result)
        {
            return false;
        }
        return result;
    }


    public void performRatingJourney(Bundle b)
    {
        Debug.info();
        mRatingJourneyTask = RateJourney.performDownload(b, mCompleteInterface);
        tasksList.add(mRatingJourneyTask);
    }


    public void performDeletePaymentMethod(Bundle b)
    {
        Debug.info();
        mDeletePaymentMethodTask = DeletePaymentMethod.performDownload(b, mCompleteInterface);
        tasksList.add(mDeletePaymentMethodTask);
    }


    public void performSetDefaultPaymentMethod(Bundle b)
    {
        mSetDefaultPaymentMethodTask = SetDefaultPaymentMethod.performDownload(b, mCompleteInterface);
        tasksList.add(mSetDefaultPaymentMethodTask);
    }

    /**
     * The shared callback for every task started with it. Results passed to complete, error and
     * timeout are cast to BaseClass, and the message enum each one returns decides which
     * ProcessingService handling follows.
     */
    private CompleteInterface mCompleteInterface = new CompleteInterface()
    {
        @Override
        public <T> void complete(T result)
        {
            Debug.info();

            // A successful download raises the thread pool through ThreadPoolManager and error
            // lowers it, while cancelled and timeout leave it unchanged.
            ThreadPoolManager.increaseThreadPool(null);

            BaseClass baseClass = (BaseClass)result;
            MessageTypes.InternalMessages r = baseClass.getAcknowledgement();
            Bundle b = new Bundle();
            // Only Parcelable results are attached under RESULT_BUNDLE; for any other result the
            // message is sent with an empty Bundle.
            if(result instanceof Parcelable) b.putParcelable(RESULT_BUNDLE,(Parcelable)result);

            //internal service messages for any class of a given type
            ProcessingService.sendMessage(r, b);

            //external events for any class of a given type
            Object ev = baseClass.getEventTypeSuccess();

            // A result with no success event only produces the internal message.
            if(ev != null)
            {
                mBus.post(ev);
            }
            // Pruning here keeps tasksList from growing with each request. The task that is
            // calling back may still report RUNNING at this moment, and it then stays in the list
            // until a later prune.
            clearTasks();
        }

        @Override
        public <T> void cancelled(MessageTypes.InternalMessages result)
        {
            // The message comes straight from the caller rather than from a result object, and the
            // thread pool is not adjusted.
            ProcessingService.sendMessage(result);
            clearTasks();
        }


        @Override
        public <T> void error(T result)
        {
            Debug.info("error during download");
            ThreadPoolManager.decreaseThreadPool(null);

            // A null result, or one whose getErrorMessage is null, sends no message; only the pool
            // adjustment and the pruning happen.
            if(result != null)
            {
                BaseClass baseClass = (BaseClass)result;
                MessageTypes.InternalMessages r = baseClass.getErrorMessage();
                if(r != null)
                {
                    ProcessingService.sendMessage(r);
                }
            }
            clearTasks();
        }

        @Override
        public <T> void timeout(T result)
        {
            // This is also reached directly from the device-registration methods with a fresh feed
            // object when no user is logged in.
            if(result != null)
            {
                BaseClass baseClass = (BaseClass)result;
                MessageTypes.InternalMessages r = baseClass.getTimeoutMessage();
                if(r != null)
                {
                    ProcessingService.sendMessage(r);
                }
            }
            clearTasks();
        }

    };

    public void performValidatePhoneNumber(Bundle b)
    {
        Debug.info();
        mValidatePhoneNumberTask = ValidatePhoneNumber.performDownload(b, mCompleteInterface);
        tasksList.add(mValidatePhoneNumberTask);
    }


    public void performValidateEmail(Bundle b)
    {
        mValidateEmailTask = ValidateEmail.performDownload(b, mCompleteInterface);
        tasksList.add(mValidateEmailTask);
    }


    public void performValidateAccount(Bundle b)
    {
        Debug.info();
        mValidateAccountTask = ValidateAccount.performDownload(b, mCompleteInterface);
        tasksList.add(mValidateAccountTask);
    }

    public void performSaveAccount(Bundle b)
    {
        Debug.info();
        mSaveAccountTask = SaveAccount.performDownload(b, mCompleteInterface);
        tasksList.add(mSaveAccountTask);
    }
    public void performSaveCreditCard(Bundle b)
    {
        Debug.info();
        mSaveCreditCard = SaveCreditCard.performDownload(b, mCompleteInterface);
        tasksList.add(mSaveCreditCard);
    }

    public void performSaveProfile(Bundle b)
    {
        Debug.info();
        mSaveProfileTask = SaveProfile.performDownload(b, mCompleteInterface);
        tasksList.add(mSaveProfileTask);
    }

    public void performChangePassword(Bundle b)
    {
        Debug.info();
        mChangePasswordTask = ChangePassword.performDownload(b, mCompleteInterface);
        tasksList.add(mChangePasswordTask);
    }

    public void performRegister(Bundle b)
    {
        Debug.info();
        mRegisterTask = Register.performDownload(b, mCompleteInterface);
        tasksList.add(mRegisterTask);
    }

    /**
     * Wakes the monitoring loop from its 500 ms wait so it takes the next queue item without
     * delay; notify has no effect when no thread is waiting.
     */
    public void releaseLock()
    {
        synchronized(lock)
        {
            lock.notify();
        }
    }

    /**
     * Starts one background task that drains DownloadQueue, unless one is already RUNNING. Each
     * pass takes the next queue item, posts its image load to mHandler and then waits on lock. The
     * load callbacks report the item to the queue as completed or failed.
     */
    public void performDownloadStage2BinariesPicassoVersion(final IncomingMessageHandler mReplyMessage)
    {
        Debug.info();

        // A PENDING or FINISHED earlier task does not block a new one; only a RUNNING one does.
        if((mDownloadQueueMonitoringTask == null) ||
                (mDownloadQueueMonitoringTask.getStatus() != AsyncTask.Status.RUNNING))
        {
            mDownloadQueueMonitoringTask = new Tasks.BackgroundTask()
            {
                @Override
                protected Void doInBackground(Void... params)
                {
                    final Bundle b = new Bundle();

                    // Called once per task, before the first count check of the loop.
                    DownloadQueue.getInstance().redownloadAllRemainingQueueItems();

                    ThreadPoolManager.setDefaultThreadPool();

                    // The loop stops when the queue count reaches zero, when this task is
                    // cancelled, or when the field no longer refers to a RUNNING task, for example
                    // after it has been set to null.
                    while ((DownloadQueue.getInstance().getDownloadCount() > 0) &&
                            (!this.isCancelled()) &&
                            (mDownloadQueueMonitoringTask != null) &&
                            (mDownloadQueueMonitoringTask.getStatus() == AsyncTask.Status.RUNNING))
                    {
                        Debug.info("service status = " + mDownloadQueueMonitoringTask.getStatus().toString());

                        if (RUN_PARALLEL)
                        {
                            // A null item skips the load for this pass, and the loop keeps going
                            // while getDownloadCount stays above zero.
                            final DownloadQueueItem downloadQueueItem = DownloadQueue.getInstance().getNextDownload();
                            if (downloadQueueItem != null)
                            {
                                b.putString("name", downloadQueueItem.getDownloadName());

                                Debug.info("trying to download item : " + downloadQueueItem.getDownloadName());

                                // The load is posted to mHandler rather than run here, so
                                // LoadImageFromWeb is called on the handler's thread, and the loop
                                // does not wait for the load to finish before its next pass.
                                mHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        ImagePreference imagePreference = new ImagePreference();
                                        imagePreference.name = downloadQueueItem.getDownloadName();
                                        imagePreference.signature = 0;

                                        // Float.intValue truncates, so a converted size of 65.6 px
                                        // becomes a width and height of 65.
                                        Utility.LoadImageFromWeb(ApplicationInstance.getContext(),
                                                imagePreference,
                                                Float.valueOf(Utility.getDPToPixels(25)).intValue(),
                                                Float.valueOf(Utility.getDPToPixels(25)).intValue(), Color.BLACK, Utility.Gravity.CENTRE, new Utility.ImageLoadInterface()
                                                {
                                                    @Override
                                                    public void onSuccess(Bitmap bitmap)
                                                    {
                                                        Debug.info("succeeded downloading " + downloadQueueItem.getDownloadName());
                                                        // Completion is reported to the queue, whose count
                                                        // the loop checks on each pass.
                                                        DownloadQueue.getInstance().downloadCompleted(downloadQueueItem);
                                                        new EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS();
                                                    }

                                                    @Override
                                                    public void onFailure()
                                                    {
                                                        Debug.info("failed downloading: " + downloadQueueItem.getDownloadName());
                                                        // Failures are reported to the queue as well, so
                                                        // this code does not retry a failed item itself.
                                                        DownloadQueue.getInstance().downloadError(downloadQueueItem);
                                                        new EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS();
                                                        isCancelled();
                                                    }
                                                });
                                    }
                                });
                            }else{
                                Debug.info("download item is null!!");
                            }
                        }

                        Debug.info("looping");
                        try
                        {
                            // wait must hold the lock's monitor. The 500 ms bound keeps the loop
                            // polling even if releaseLock is never called.
                            synchronized(lock)
                            {
                                lock.wait(500);
                            }
                        }
                        catch(InterruptedException e)
                        {
                            // An interrupt, for example from cancel(true), is only logged here;
                            // the loop conditions then decide whether to continue.
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result)
                {
                    Debug.info();
                    // Reached after the loop exits; stage 2 completion is reported only when the
                    // task was not cancelled.
                    if(!this.isCancelled()) ServiceAPI.sendAppPreferencesStage2DownloadsComplete();
                }

            }.execute();

            // Tracked like the feed tasks, so shutdownCleanup can cancel it.
            tasksList.add(mDownloadQueueMonitoringTask);
        }
    }

    public void performDownloadGetAppPreferences()
    {
        // Uses AppPreferences' own completion interface rather than mCompleteInterface, so these
        // results bypass the message routing above. The stage to fetch comes from
        // AppPreferences.getRequiredStage.
        mGetAppPreferencesTask = AppPreferences.performDownload(AppPreferences.getRequiredStage(), AppPreferences.getCompletePreferencesInterface());
        tasksList.add(mGetAppPreferencesTask);
    }

    public void performLoginRequest(Bundle args)
    {
        mLoginRequestTask = Login.performDownload(args, mCompleteInterface);
        tasksList.add(mLoginRequestTask);
    }

    public void performGetGoogleRoute(Bundle args)
    {
        // Any earlier route task is cancelled with interruption, whatever its status; calling
        // cancel on a FINISHED task just returns false.
        if(mGetGoogleRouteTask != null)
        {
            mGetGoogleRouteTask.cancel(true);
        }

        mGetGoogleRouteTask = GetGoogleRoute.performDownload(args, mCompleteInterface);
        tasksList.add(mGetGoogleRouteTask);
    }

    public void performGetCarDetails(Bundle args)
    {
        mGetCarDetailsTask = GetCarDetails.performDownload(args, mCompleteInterface);
        tasksList.add(mGetCarDetailsTask);
    }
    public void performGetCarDetailsError()
    {
        // Posts the error event of a fresh GetCarDetails without making any request.
        mBus.post(new GetCarDetails().getEventTypeError());
    }
    public void performGetCarDetailsTimeout()
    {
        // Posts the timeout event of a fresh GetCarDetails without making any request.
        mBus.post(new GetCarDetails().getEventTypeTimeout());
    }

    public void performGetCarLocation(Bundle args)
    {
        mGetCarLocationTask = GetCarLocation.performDownload(args, mCompleteInterface);
        tasksList.add(mGetCarLocationTask);
    }
    public void performGetCarLocationTimeout()
    {
        // Posts the timeout event of a fresh GetCarLocation without making any request.
        mBus.post(new GetCarLocation().getEventTypeTimeout());
    }



    public void performGetVehicleMarkers(Bundle args)
    {
        // As with address queries, only a PENDING earlier markers task is cancelled.
        if(taskIfAboutToRun(mGetVehicleMarkersTask))
        {
            mGetVehicleMarkersTask.cancel(true);
        }
        mGetVehicleMarkersTask = GetVehicleMarkers.performDownload(args, mCompleteInterface);
        tasksList.add(mGetVehicleMarkersTask);
    }


    public void performGetFlightsByAirportAndAirline(Bundle args)
    {
        mGetFlightsByAirportAndAirline = GetFlightsByAirportAndAirline.performDownload(args, mCompleteInterface);
        tasksList.add(mGetFlightsByAirportAndAirline);
    }

    public void performGetAirlines(Bundle args)
    {
        mGetAirlines = GetAirlines.performDownload(args, mCompleteInterface);
        tasksList.add(mGetAirlines);
    }

    /**
     * A null-checked cancel with interruption, called before a new search and from the
     * booking-process cancellation.
     */
    private void cancelSearchBestOfferTask()
    {
        if(mSearchBestOfferTask != null)
        {
            mSearchBestOfferTask.cancel(true);
        }
    }

    /**
     * The same null-checked cancel, for the offer-confirm task.
     */
    private void cancelSearchBestOfferConfirmTask()
    {
        if(mSearhConfirmBestOfferTask != null)
        {
            mSearhConfirmBestOfferTask.cancel(true);
        }
    }

    /**
     * Stops both the search task and the confirm task; neither handle is cleared.
     */
    public void performBookingProcessCancellationRequest()
    {
        Debug.info();//cancel any running search tasks
        cancelSearchBestOfferTask();
        cancelSearchBestOfferConfirmTask();
    }

    public void performDownloadSearchBestOffer(Bundle args)
    {
        Debug.info();//cancel any running search task
        // The previous search task is cancelled before the new one replaces it in the field.
        cancelSearchBestOfferTask();
        mSearchBestOfferTask = GetSearchBestOfferPapp3.performDownload(args, mCompleteInterface);
        tasksList.add(mSearchBestOfferTask);
    }


    public void performBookingCancellationRequest(Bundle args)
    {
        Debug.info();
        mBookingCancellationTask = CancelBooking.performDownload(args, mCompleteInterface);
        tasksList.add(mBookingCancellationTask);
    }

    public void performBookingReleaseRequest(Bundle args)
    {
        mReleaseBookingTask = ReleaseBooking.performDownload(args, mCompleteInterface);
        tasksList.add(mReleaseBookingTask);
    }

    /**
     * Cancels the cancellation task with interruption; this method sends no message itself.
     */
    public void performBookingCancellationRequestTimeout()
    {
        Debug.info();
        if(mBookingCancellationTask != null)
        {
            mBookingCancellationTask.cancel(true);
        }
    }

    /**
     * Reads from a copy of the caller's Bundle, and lets the payload of the CancelBooking result
     * update the cached booking list. Without a CancelBooking under RESULT_BUNDLE, result is null
     * and accessing payload throws.
     */
    public void performBookingCancellationCacheUpdate(Bundle b)
    {
        Debug.info();
        Bundle bb = new Bundle();
        bb.putAll(b);
        CancelBooking result = bb.getParcelable(RESULT_BUNDLE);
        result.payload.updateBookingListCache();
    }

    /**
     * Turns a finished search result into the request for GetAppBestOfferConfirm. It works on a
     * copy, so the caller's Bundle keeps its RESULT_BUNDLE entry, and it returns early without
     * sending anything when that entry is missing.
     */
    public void performConfirmBestOffer(Bundle b)
    {
        Debug.info();
        Bundle bb = new Bundle();
        bb.putAll(b);
        GetSearchBestOfferPapp3 result = bb.getParcelable(RESULT_BUNDLE);
        if (result == null)
        {
            Debug.info("result is null!!!");
            return;
        }

        // The parcel is removed so it is not sent with the confirm request; its fields are copied
        // in as plain values instead.
        bb.remove(RESULT_BUNDLE);
        bb.putInt("offerId", result.getOfferId());
        bb.putDouble("price", result.getPrice());
        bb.putDouble(GetAppBestOfferConfirm.MetaData.PREAUTH_PRICE, result.getPreAuthPrice());
        // Device data from Utility.getJudoShield is attached, along with the security check value
        // and device data taken from the search result.
        JudoShield shield = Utility.getJudoShield(ApplicationInstance.getContext());
        bb.putParcelable(GetAppBestOfferConfirm.MetaData.DEVICE_DNA, shield);
        bb.putString(GetAppBestOfferConfirm.MetaData.CV2, result.getSecurityCheck());
        bb.putString(GetAppBestOfferConfirm.MetaData.DEVICE_DATA, result.getDeviceData());

        // Flight details are added only when the search result carries them, wrapped in a
        // FlightPickupDetails.
        if(result.getFlightDetails() != null)
        {
            FlightPickupDetails fd = new FlightPickupDetails(result.getFlightDetails());
            bb.putParcelable(GetAppBestOfferConfirm.MetaData.FLIGHT_DETAILS, fd);
        }

        // Gratuity is attached only when its value is above zero, so a value of 0 leaves the key
        // out. getGratuitySetting must not return null here.
        if(result.getGratuitySetting().getValue() > 0)
        {
            bb.putParcelable("gratuity", result.getGratuitySetting());
        }
        // Any earlier confirm task is cancelled before the new one is started and stored.
        cancelSearchBestOfferConfirmTask();
        mSearhConfirmBestOfferTask = GetAppBestOfferConfirm.performDownload(bb, mCompleteInterface);
        tasksList.add(mSearhConfirmBestOfferTask);
    }

    public void performGetRecentDestinationAddresses(Bundle b)
    {
        Debug.info();
        // The LocationAddress is built from the same Bundle it is then given.
        mGetRecentDestinationAddressesTask = new LocationAddress(b).performGetRecentDestinationAddresses(b, mCompleteInterface);
        tasksList.add(mGetRecentDestinationAddressesTask);
    }

    public void performGetPopularAddresses(Bundle b)
    {
        Debug.info();
        mGetPopularAddressesTask = AppGetPopularAddresses.performDownload(b, mCompleteInterface);
        tasksList.add(mGetPopularAddressesTask);
    }


    public void performDoAddresses(Bundle b)
    {
        Debug.info();
        mGetAddressesTask = new LocationAddress(b).performLocalLocationAddressDownload(b, mCompleteInterface);
        tasksList.add(mGetAddressesTask);
    }



    public void performGetPaymentMethods(Bundle b)
    {
        Debug.info();
        mGetPaymentMethodsTask = GetPaymentMethods.performDownload(b, mCompleteInterface);
        tasksList.add(mGetPaymentMethodsTask);
    }


    public void performGetLoyalty(Bundle b)
    {
        mGetLoyaltyMethodsTask = GetLoyaltyEntries.performDownload(b, mCompleteInterface);
        tasksList.add(mGetLoyaltyMethodsTask);
    }

    public void performGetVZeroToken(Bundle b)
    {
        mGetVZeroClientTokenTask = GetVZeroClientToken.performDownload(b, mCompleteInterface);
        tasksList.add(mGetVZeroClientTokenTask);
    }

    public void performAddVZeroPaymentMethod(Bundle b)
    {
        mAddVZeroPaymentMethod = AddVZeroPaymentMethod.performDownload(b, mCompleteInterface);
        tasksList.add(mAddVZeroPaymentMethod);
    }

    public void performGetBookingListRequestForUser(Bundle b)
    {
        Debug.info();
        mGetBookingListRequestForUserTask = GetAppBookingListForUser.performDownload(b, mCompleteInterface);
        tasksList.add(mGetBookingListRequestForUserTask);
    }


    public void performRefreshBooking(Bundle b)
    {
        mRefreshBookingRequestTask = RefreshBookingDetails.performDownload(b, mCompleteInterface);
        tasksList.add(mRefreshBookingRequestTask);
    }

    public void performGetAppEventsForUser(Bundle b)
    {
        Debug.info();
        mGetAppEventsForUserTask = GetAppEventsForUser.performDownload(b, mCompleteInterface);
        tasksList.add(mGetAppEventsForUserTask);
    }

    public void distributeIncomingAppUserEvents(Bundle result)
    {
        GetAppEventsForUser oldResult = result.getParcelable(RESULT_BUNDLE);
        // Null results are ignored; otherwise Prefs handles the events.
        if(oldResult != null) Prefs.getInstance(ApplicationInstance.getContext()).handleEventResult(oldResult);
    }

    public void performJudoPaySaveCreditCardUsingToken(Bundle b)
    {
        Debug.info();
        Bundle bb = new Bundle();
        bb.putAll(b);
        // Passes a copy, so the Bundle the task holds is separate from the caller's.
        mJudoPaySaveCreditCardTask = SaveJudoPayCreditCardUsingToken.performDownload(bb, mCompleteInterface);
        tasksList.add(mJudoPaySaveCreditCardTask);
    }

    public void getLoyaltyCardTransactions(Bundle b)
    {
        Debug.info();
        // Cancels any earlier transactions task, whatever its status, before starting the next.
        if(mGetLoyaltyCardTransactionsTask != null)
        {
            mGetLoyaltyCardTransactionsTask.cancel(true);
        }
        mGetLoyaltyCardTransactionsTask = GetLoyaltyCardTransactionsFromDate.performDownload(b, mCompleteInterface);
        tasksList.add(mGetLoyaltyCardTransactionsTask);
    }


    public void performValidateEmailAddress(Bundle b)
    {
        Debug.info();
        mValidateEmailAddressTask = ValidateEmailAddress.performDownload(b, mCompleteInterface);
        tasksList.add(mValidateEmailAddressTask);
    }

    public void performLoyaltyTopUpTransaction(Bundle b)
    {
        Debug.info();
        mTopUpLoyaltyTransactionTask = TopUpLoyaltyTransaction.performDownload(b, mCompleteInterface);
        tasksList.add(mTopUpLoyaltyTransactionTask);
    }

    public void performReverseGeocode(Bundle b)
    {
        // Any earlier reverse geocode is cancelled first, so only the newest lookup is left
        // uncancelled.
        if(mReverseGeocodeTask != null)
        {
            mReverseGeocodeTask.cancel(true);
        }
        mReverseGeocodeTask = ReverseGeocode.performDownload(b, mCompleteInterface);
        tasksList.add(mReverseGeocodeTask);
    }

    /**
     * Cancels without starting a new lookup; the handle keeps pointing at the cancelled task.
     */
    public void performCancelReverseGeocode(){

        if(mReverseGeocodeTask != null)
        {
            mReverseGeocodeTask.cancel(true);
        }
    }

    public void performAutocompleteLookup(Bundle b)
    {
        // Each new lookup cancels the previous one, so rapid successive calls leave only the
        // newest uncancelled.
        if(mAutocompleteLookup != null)
        {
            mAutocompleteLookup.cancel(true);
        }
        mAutocompleteLookup = AutocompleteLookup.performDownload(b, mCompleteInterface);
        tasksList.add(mAutocompleteLookup);
    }

    public void performGooglePlacesLookup(Bundle b)
    {
        // As with autocomplete, the previous places lookup is cancelled before the new one starts.
        if(mPlacesLookupTask != null)
        {
            mPlacesLookupTask.cancel(true);
        }

        mPlacesLookupTask = GooglePlaceLookup.performDownload(b, mCompleteInterface);
        tasksList.add(mPlacesLookupTask);
    }

    public void performCheckBookingStatus(Bundle params)
    {
        mCheckBookingStatusTask = CheckBookingStatus.performDownload(params, mCompleteInterface);
        tasksList.add(mCheckBookingStatusTask);
    }

    /**
     * Posts the error event of a fresh CheckBookingStatus without making a request.
     */
    public void performCheckBookingStatusError() {

        mBus.post(new CheckBookingStatus().getEventTypeError());

    }
}
