/*
 * Sends a request that unregisters this device from notifications, runs it as an asynchronous JSON
 * download, and reports the outcome through a CompleteInterface. getDefaults fills the request
 * bundle with the app version, the base defaults and the session token. performDownload posts that
 * bundle to MetaData.URL and parses the reply into this class. The reply counts as a success only
 * when its wrapped result reports success; any other reply goes to the error callback. The
 * instance getters supply the acknowledgement, timeout and event objects that BaseClass-based
 * handling uses.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_TIMEOUT;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import javax.net.ssl.HttpsURLConnection;

public class UnRegisterDeviceForToken extends BaseClass {
    /**
     * Parsed from the reply's JSON key. isSuccess needs both this wrapper and its own success
     * flag, so a missing key is treated as a failure.
     */
    @SerializedName("UnRegisterDeviceForNotificationsResult")
    private RegisterDeviceResult payload;

    public UnRegisterDeviceForToken() {
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MessageTypes.InternalMessages.UNREGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage() {
        return MessageTypes.InternalMessages.UNREGISTER_FOR_NOTIFICATIONS_TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_SUCCESS();
    }

    @Override
    public Object getEventTypeError() {
        return new EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_FAILURE();
    }

    @Override
    public Object getEventTypeTimeout() {
        return new EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_FAILURE();
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return UnRegisterDeviceForToken.MetaData.CANCELLATION;
    }

    /**
     * The bundle must be non-null; it is changed in place and also returned. The app version is
     * written first, and then the shared defaults and the token are added by BaseClass.
     */
    public static Bundle getDefaults(Bundle bundle) {
        bundle.putInt(MetaData.APP_VERSION, BuildConfig.VERSION_CODE);
        BaseClass.getDefaults(bundle);
        BaseClass.getToken(bundle);
        return bundle;
    }

    /**
     * Returns the task it has already started, so the caller can cancel it. AsyncTask then calls
     * onCancelled instead of onPostExecute, and the caller receives the CANCELLATION message.
     */
    public static AsyncTask performDownload(
            Bundle bundle, final CompleteInterface completeInterface ) {

        Tasks.DownloadJSON<UnRegisterDeviceForToken> download = new Tasks.DownloadJSON<UnRegisterDeviceForToken>() {
            @Override
            protected void onPostExecute(UnRegisterDeviceForToken result, int res) {
                Debug.info("http response = " + res);
                // A null result, a missing payload or an unsuccessful payload all reach error().
                // The result passed to error() can be null, so error handlers must accept null.
                if (result != null && result.isSuccess()) {
                    completeInterface.complete(result);
                } else {
                    Debug.info("result is null!");
                    completeInterface.error(result);
                    // res is compared with HTTP 408 (client timeout) to tell a timeout apart from
                    // other failures.
                    if (res == HttpsURLConnection.HTTP_CLIENT_TIMEOUT) {
                        Debug.info(" cancellation request timeout....");
                        new EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_TIMEOUT();
                    } else {
                        new EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_FAILURE();
                    }
                }
            }

            @Override
            protected void onCancelled(UnRegisterDeviceForToken result) {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled( getCancelled() );
            }
        };
        download.execute(
                new ResultType(
                        MetaData.URL,
                        UnRegisterDeviceForToken.class,
                        getDefaults(bundle)));

        return download;
    }

    /**
     * Both checks are needed: a null payload would otherwise throw when its own success flag is
     * read.
     */
    private boolean isSuccess( ) {
        return (payload != null && payload.isSuccess());
    }


    /**
     * Holds the endpoint, the bundle key names and the message constants for this request, on top
     * of the shared BaseClass keys.
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final String URL = Utility.getUri("UnRegisterDeviceForNotifications");
        public static final String APP_VERSION = "appVersion";
        public static final String DEVICE_TOKEN = "deviceToken";
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT =
                MessageTypes.InternalMessages.UNREGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages TIMEOUT =
                MessageTypes.InternalMessages.UNREGISTER_FOR_NOTIFICATIONS_TIMEOUT;
        public static final MessageTypes.InternalMessages CANCELLATION =
                MessageTypes.InternalMessages.UNREGISTER_FOR_NOTIFICATIONS_CANCELLED;
        public static final int REGISTER_REQUEST_RETRY_TIME = 10000;
    }
}
