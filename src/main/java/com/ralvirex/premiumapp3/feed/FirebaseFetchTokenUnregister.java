/*
 * Fetches the FCM token for the configured sender id in the background and delivers it wrapped in
 * a FirebaseFetchTokenUnregister. The flow matches FirebaseFetchToken: performDownload runs a
 * Tasks.BackgroundTask on the internet download pool, doInBackground calls
 * FirebaseInstanceId.getToken, and onPostExecute passes the wrapper to completeInterface.complete.
 * It differs only in its acknowledgement message, its log prefix, and in sending an IOException to
 * Crashlytics. The wrapper can also be passed as a Parcel.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class FirebaseFetchTokenUnregister extends BaseClass implements Parcelable {
    /**
     * Null when the fetch failed, because the wrapper is still created after an IOException.
     */
    private String mToken;

    public FirebaseFetchTokenUnregister(String token){
        mToken = token;
    }

    public String getDeviceToken() {
        return mToken;
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        // This acknowledgement is what tells this result apart from a registration fetch, since
        // both wrap the same kind of token.
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        // Returns null: no success event object is produced here.
        return null;
    }

    public static class MetaData extends BaseClass.MetaData{
        public static final String DEVICE_TOKEN = "deviceToken";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.FIREBASE_TOKEN_UNREGISTER_ACKNOWLEDGE;
    }

    public static AsyncTask performDownload(final CompleteInterface completeInterface){
        Tasks.BackgroundTask results = new Tasks.BackgroundTask() {
            // Set in doInBackground and read in onPostExecute, relying on AsyncTask's handoff
            // between the two.
            String deviceToken;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String projectId = ApplicationInstance.getContext().getResources().getString(R.string.gcm_defaultSenderId);
                    Debug.info("Firebase: (Unregister)ProjectID = " + projectId);
                    // getToken can block on the network, so it stays in doInBackground.
                    deviceToken = FirebaseInstanceId.getInstance().getToken(projectId, "FCM");

                } catch (IOException e){
                    // The failure is sent to Crashlytics instead of being printed. deviceToken
                    // stays null and complete still runs afterwards.
                    Crashlytics.logException(e);
                }
                Debug.info("Firebase: (Unregister)DeviceToken = " + deviceToken);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // If the task is cancelled, AsyncTask skips this method, so the callback never
                // fires.
                completeInterface.complete(new FirebaseFetchTokenUnregister(deviceToken));
            }
        };

        results.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), (Void[]) null);
        // The task is returned so the caller can cancel it.
        return results;
    }

    protected FirebaseFetchTokenUnregister(Parcel in) {
        // Must read the string in the same position that writeToParcel wrote it.
        mToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mToken);
    }

    public static final Parcelable.Creator<FirebaseFetchTokenUnregister> CREATOR = new Parcelable.Creator<FirebaseFetchTokenUnregister>() {
        @Override
        public FirebaseFetchTokenUnregister createFromParcel(Parcel in) {
            return new FirebaseFetchTokenUnregister(in);
        }

        @Override
        public FirebaseFetchTokenUnregister[] newArray(int size) {
            return new FirebaseFetchTokenUnregister[size];
        }
    };
}
