/*
 * Starts the app process as its Application object: onCreate initialises crash reporting,
 * notification channels and several singletons, then calls ServiceAPI.sendApplicationStartup and
 * logs how long the setup took. The rest of the app gets static access to this instance as a
 * Context, to a shared Otto event bus, to the presentation controller, and to a few session flags
 * and a start time. The flag and start-time accessors read mInstance, so calling them before
 * onCreate throws a NullPointerException. As a bus subscriber it initialises JudoPay whenever a UI
 * state other than BOOTSTRAP is reported.
 */
package com.ralvirex.premiumapp3;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.BusinessLogic;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.utils.CrashlyticsConfiguration;
import com.ralvirex.premiumapp3.utils.DownloadQueue;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import io.fabric.sdk.android.Fabric;

public class ApplicationInstance extends MultiDexApplication {

    /**
     * Built with ThreadEnforcer.MAIN, Otto's main-thread check; it exists from class load, before
     * onCreate runs.
     */
    public static MainThreadBus mBus = new MainThreadBus(ThreadEnforcer.MAIN);

    public static ApplicationInstance mInstance;
    private static PresentationController presentationController;
    /**
     * Milliseconds since the epoch, set in onCreate and again by setLogin; clearStartTime sets it
     * to 0.
     */
    private long startTime;
    private boolean isLogin;
    private boolean isRegistration;
    private boolean isUpdatedSettings;

    public static void setPresentationController(PresentationController pc) {
        presentationController = pc;
    }

    public static PresentationController getPresentationController() {
        return presentationController;
    }

    public static long getStartTime() {
        return mInstance.startTime;
    }

    public static void clearStartTime() {
        mInstance.startTime = 0;
    }

    /**
     * setRegistration and setLogin each clear the other's flag, so after either call exactly one
     * of isLogin and isRegistration is true; before both, neither is.
     */
    public static void setRegistration() {
        mInstance.isLogin = false;
        mInstance.isRegistration = true;
    }

    public static boolean isRegistration() {
        return mInstance.isRegistration;
    }

    /**
     * Unlike setRegistration, this also restarts startTime at the current clock time.
     */
    public static void setLogin() {
        mInstance.startTime = System.currentTimeMillis();
        mInstance.isRegistration = false;
        mInstance.isLogin = true;
    }

    public static boolean isLogin() {
        return mInstance.isLogin;
    }

    /**
     * One-way: nothing here sets isUpdatedSettings back to false.
     */
    public static void setUpdatedSettings() {
        mInstance.isUpdatedSettings = true;
    }

    public static boolean isUpdatedSettings() {
        return mInstance.isUpdatedSettings;
    }

    @Override
    public void onCreate() {
        Debug.info();
        startTime = System.currentTimeMillis();
        // The stopwatch starts before super.onCreate and l is passed to StopWatchStop at the end,
        // so the logged time covers the whole method.
        long l = Debug.StopWatchStart();
        super.onCreate();
        new ProcessingService(this);
        mBus.register(this);

        mInstance = this;

        CrashlyticsConfiguration crashlyticsConfiguration =  new CrashlyticsConfiguration(getApplicationContext());
        if (crashlyticsConfiguration.getIsEnabled()) {
            Fabric.with(this, new Answers(), new Crashlytics());

            Crashlytics.setString("AGENT_ID", BuildConfig.AGENT_ID);
            Crashlytics.setString("FLAVOR", BuildConfig.FLAVOR);

            UserProfile userProfile = UserProfile.getInstance();
            // Only for a positive user id are the id, the user name (passed as the email) and the
            // full name attached to crash reports.
            if (userProfile.getUserId() > 0) {
                Crashlytics.setUserIdentifier(String.valueOf(userProfile.getUserId()));
                Crashlytics.setUserEmail(userProfile.getUserName());
                Crashlytics.setUserName(userProfile.getFullName());
            }

            Debug.info("userId = " + UserProfile.getInstance().getUserName());
        }

        createNotificationChannel();

        LocationClient.getInstance();

        // Calling getInstance makes each singleton exist now, in this order, rather than on first
        // use elsewhere; only Prefs is handed the application context.
        Prefs.getInstance(this);
        Settings.getInstance();
        DownloadQueue.getInstance();

        ServiceAPI.sendApplicationStartup();

        Debug.StopWatchStop("application init took ", l);
    }

    /**
     * Creates a high-importance channel for events and a default-importance channel for marketing,
     * each with a localised name. Re-creating a channel whose ID already exists does not change
     * its importance, so a later importance change here needs a new ID.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only on API 26+
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            if (notificationManager != null) {
                String eventsChannelName = getString(R.string.event_channel_name);
                int important = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel("EVENT_SERVICE_CHANNEL_ID", eventsChannelName, important);
                notificationManager.createNotificationChannel(channel);

                String marketingChannelName = getString(R.string.market_channel_name);
                important = NotificationManager.IMPORTANCE_DEFAULT;
                channel = new NotificationChannel("MARKETING_SERVICE_CHANNEL_ID", marketingChannelName, important);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Returns null, after logging, if called before onCreate has stored the instance.
     */
    public static Context getContext() {
        if (mInstance == null) {
            Debug.info("bad context");
        }
        return mInstance;
    }

    /**
     * Runs for every EVENT_UI_STATE_RESPONSE posted on mBus, so JudoPay is initialised on each
     * non-BOOTSTRAP state and not only the first.
     */
    @Subscribe
    public void handleUIStateResponse(EVENT_UI_STATE_RESPONSE msg) {
        if (msg.getUIState() != BusinessLogic.UI_STATE.BOOTSTRAP) {
            Utility.judoPayInitialise();
        }
    }
}
