/*
 * Fetches the device's Firebase Cloud Messaging token off the main thread and returns it wrapped
 * in a FirebaseFetchToken. performDownload runs a Tasks.BackgroundTask on the internet download
 * pool. doInBackground asks FirebaseInstanceId for a token scoped to the sender id stored in
 * resources, and onPostExecute passes the wrapped result to completeInterface.complete. The
 * wrapper can also cross component boundaries as a Parcel.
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
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class FirebaseFetchToken extends BaseClass implements Parcelable {
    /**
     * Null when the fetch failed, because the wrapper is still created after an IOException.
     */
    private String mToken;

    public FirebaseFetchToken(String token) {
        mToken = token;
    }

    public String getDeviceToken() {
        return mToken;
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        // Returns null: a token fetch produces no success event object.
        return null;
    }

    public static class MetaData extends BaseClass.MetaData {
        public static final String DEVICE_TOKEN = "deviceToken";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.FIREBASE_TOKEN_ACKNOWLEDGE;
    }

    public static AsyncTask performDownload(final CompleteInterface completeInterface) {
        Tasks.BackgroundTask results = new Tasks.BackgroundTask() {
            // Written on the background thread and read in onPostExecute. AsyncTask makes
            // doInBackground's effects visible to onPostExecute, so no extra synchronization is
            // used.
            String deviceToken;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String projectId = ApplicationInstance.getContext().getResources().getString(R.string.gcm_defaultSenderId);
                    Debug.info("Firebase: ProjectID = " + projectId);
                    // getToken can block on the network, which is why it runs in doInBackground.
                    // "FCM" is the requested scope.
                    deviceToken = FirebaseInstanceId.getInstance().getToken(projectId, "FCM");
                } catch (IOException e) {
                    // The trace is printed and deviceToken stays null, but complete is still
                    // called below with that null token.
                    e.printStackTrace();
                }

                Debug.info("Firebase: DeviceToken = " + deviceToken);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                completeInterface.complete(new FirebaseFetchToken(deviceToken));
            }
        };

        // The task takes no input, so a null Void array is passed.
        results.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), (Void[]) null);
        // Returned so the caller can cancel it. A cancelled AsyncTask skips onPostExecute, so
        // complete is not called from this task.
        return results;
    }

    protected FirebaseFetchToken(Parcel in) {
        // Reads back the single string that writeToParcel wrote.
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

    public static final Parcelable.Creator<FirebaseFetchToken> CREATOR = new Parcelable.Creator<FirebaseFetchToken>() {
        @Override
        public FirebaseFetchToken createFromParcel(Parcel in) {
            return new FirebaseFetchToken(in);
        }

        @Override
        public FirebaseFetchToken[] newArray(int size) {
            return new FirebaseFetchToken[size];
        }
    };
}
