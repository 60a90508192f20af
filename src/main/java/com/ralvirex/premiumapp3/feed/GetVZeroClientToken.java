/*
 * Fetches the Braintree client token. performDownload adds the defaults and the token to the
 * caller's bundle, runs the download on the shared internet executor and sends its outcome to the
 * CompleteInterface. A result that passes isSuccess, which needs a non-empty token, goes to
 * complete; a null or failed result goes to error as a new empty instance, and a cancelled task
 * goes to cancelled with the CANCELLATION message. getEventTypeSuccess wraps the token string in
 * the response event, so it depends on the payload that a successful result has.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_VZERO_CLIENT_TOKEN_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Braintree (v.zero) client token for the Braintree drop-in, PayPal and device data.
 */
public class GetVZeroClientToken extends BaseClass {

    public static class MetaData extends BaseClass.MetaData {
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_VZERO_TOKEN_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_VZERO_TOKEN_CANCELLED;
        public static final MessageTypes.InternalMessages ERROR = MessageTypes.InternalMessages.GET_VZERO_TOKEN_ERROR;
        public static final String URL = Utility.getUri("GetVZeroClientToken");
    }

    @SerializedName("GetVZeroClientTokenResult")
    public GetVZeroClientTokenResult payload;

    /**
     * Gson fills this from the GetVZeroClientTokenResult object; the status comes from BaseResult.
     */
    public class GetVZeroClientTokenResult extends BaseResult {
        // the client token
        @SerializedName("Content")
        public String content;
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getErrorMessage() {
        return MetaData.ERROR;
    }

    @Override
    public Object getEventTypeSuccess() {
        // Reads payload without a check, which holds for the results performDownload passes to
        // complete, as those have passed isSuccess.
        return new EVENT_GET_VZERO_CLIENT_TOKEN_RESPONSE(payload.content);
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface) {
        Tasks.DownloadJSON<GetVZeroClientToken> task = new Tasks.DownloadJSON<GetVZeroClientToken>() {
            @Override
            protected void onPostExecute(GetVZeroClientToken result, int responseCode) {
                Debug.info("http response = " + responseCode);
                if (result != null && result.isSuccess()) {
                    completeInterface.complete(result);
                } else {
                    Debug.info("result is null or bad payload returned!!!");
                    // The caller gets a fresh instance with no payload, so no server message or
                    // status reaches the error path.
                    completeInterface.error(new GetVZeroClientToken());
                }
            }

            @Override
            protected void onCancelled(GetVZeroClientToken result) {
                Debug.info();
                super.onCancelled(result);
                // The cancel goes to the interface as a message, not as an instance.
                completeInterface.cancelled(getCancelled());
            }
        };

        // getDefaults writes into the caller's bundle and returns that same bundle, so the caller
        // sees the added values afterwards.
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, GetVZeroClientToken.class, getDefaults(args)));

        return task;
    }

    /**
     * Adds the defaults, then the token, to args and returns it, not a copy.
     */
    public static Bundle getDefaults(Bundle args) {
        BaseClass.getDefaults(args);
        BaseClass.getToken(args);
        return args;
    }

    /**
     * A success needs a non-empty token.
     */
    public boolean isSuccess() {
        // For example, a response whose status counts as success but whose Content is empty or
        // null is still treated as a failure.
        return (payload != null) && (payload.info != null) && payload.isSuccess()
                && !Utility.StringIsNullOrEmpty(payload.content);
    }
}
