/*
 * Saves a booking account on the server and maps the Gson-parsed reply onto a SaveAccountResult.
 * performDownload fills the request bundle with getDefaults, runs a JSON download and dismisses
 * the waiting progress view once the download ends or is cancelled. Only a successful payload
 * reaches the caller's complete callback; failures build the save-account error event.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class SaveAccount extends BaseClass {
    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @SerializedName("SaveNonPurseBookingAccountResult")
    public SaveAccountResult payload;

    /**
     * Non-static inner class holding the reply's integer Content value; success is decided by the
     * base result's isSuccess.
     */
    public class SaveAccountResult extends BaseResult {
        @SerializedName("Content")
        public int content;
    }

    public static class MetaData extends BaseClass.MetaData {
        public static final String URL = Utility.getUri("SaveNonPurseBookingAccount");

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.SAVE_ACCOUNT_ACKNOWLEDGEMENT;

        /**
         * Request keys; getDefaults writes the first three, and the others are not set here.
         */
        public static final String IS_PURSE_ACCOUNT = "isPurseAccount";
        public static final String BOOKING_ACCOUNT_ID = "bookingAccountId";
        public static final String ACCOUNT_ID = "accountId";
        public static final String ACCOUNT_NAME = "accountName";
        public static final String ACCOUNT_PASSWORD = "password";
        public static final String ACCOUNT_AGENT_ID = "cabExchangeIdentifer";
    }

    /**
     * Works in place on the caller's bundle and returns it. The three put calls replace any values
     * the caller stored under those keys, so the request goes out as a non-purse account with
     * booking account id 0 and account id 0. For example, a caller's accountId of 42 is sent as 0.
     */
    public static Bundle getDefaults(Bundle bundle) {
        BaseClass.getDefaults(bundle);
        getToken(bundle);
        bundle.putBoolean(MetaData.IS_PURSE_ACCOUNT, false);
        bundle.putInt(MetaData.BOOKING_ACCOUNT_ID, 0);
        bundle.putInt(MetaData.ACCOUNT_ID, 0);
        return bundle;
    }

    public static AsyncTask performDownload(Bundle data,
                                            final CompleteInterface completeInterface) {
        Tasks.DownloadJSON<SaveAccount> task = new Tasks.DownloadJSON<SaveAccount>() {
            @Override
            protected void onPostExecute(SaveAccount result, int httpResponse) {
                Debug.info("http response = " + httpResponse);

                // The dismiss event is built before the outcome is checked, so the waiting view
                // closes on success and failure alike.
                new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);

                // A parsed response counts as success only when its payload reports success; the
                // Content value is not checked here.
                if (result != null && result.payload != null && result.payload.isSuccess()) {
                    completeInterface.complete(result);
                } else {
                    Debug.info("Result is null or failed!");
                    // A failed save raises only the error event; the error callback is never
                    // called on this path.
                    new EVENT_SAVE_ACCOUNT_ERROR();
                }
            }

            @Override
            protected void onCancelled(SaveAccount result) {
                Debug.info();

                super.onCancelled(result);

                // A cancelled save only dismisses the waiting view; neither callback runs and no
                // error event is built.
                new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
            }
        };

        task.execute(new ResultType(MetaData.URL, SaveAccount.class, getDefaults(data)));
        return task;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_SAVE_ACCOUNT_RESPONSE(this);
    }
}
