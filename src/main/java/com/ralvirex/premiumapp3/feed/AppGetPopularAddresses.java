/*
 * Requests popular addresses from the server and models the JSON reply, which Gson parses into
 * payload. performDownload merges defaults and a token into the given Bundle and runs a
 * DownloadJSON task on the internet-download executor against MetaData.URL. It calls complete only
 * when isSuccess holds. updatePopularAddresses and sendGetPopularAddressesRequest instead send a
 * GET_POPULAR_ADDRESSES_REQUEST message through ProcessingService.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_POPULAR_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class AppGetPopularAddresses extends BaseClass {
    @SerializedName (MetaData.GET_POPULAR_ADDRESSES_RESULT)
    public AppGetPopularAddressesResult payload;

    public AppGetPopularAddresses () {

    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement () {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess () {
        // Wraps only payload, not this object, unlike getEventTypeSuccess in
        // AddVZeroPaymentMethod.
        return new EVENT_GET_POPULAR_ADDRESSES_RESPONSE (payload);
    }

    public static AsyncTask performDownload (final Bundle defaults, final CompleteInterface completeInterface) {
        Tasks.DownloadJSON<AppGetPopularAddresses> task = new Tasks.DownloadJSON<AppGetPopularAddresses> () {
            @Override
            protected void onPostExecute (AppGetPopularAddresses popularAddresses, int responseCode) {
                Debug.info ("http response = " + responseCode);
                // A failed or null result calls neither callback, so the caller gets no reply in
                // that case; no progress indicator is involved either.
                if (popularAddresses != null && popularAddresses.isSuccess ()) {
                    completeInterface.complete (popularAddresses);
                }
            }

            @Override
            protected void onCancelled (AppGetPopularAddresses popularAddresses) {
                Debug.info();
                super.onCancelled (popularAddresses);
            }
        };
        // getDefaults adds the defaults and the token to the caller's Bundle in place before it is
        // handed to ResultType.
        task.executeOnExecutor (ThreadPoolManager.getInternetDownloadThreadPoolExecutor (),
                new ResultType (MetaData.URL, AppGetPopularAddresses.class, getDefaults (defaults)));
        return task;
    }

    /**
     * Get all defaults that need to be included in the post
     * @param defaults pre-set defaults
     * @return aggregated defaults
     */
    public static Bundle getDefaults (Bundle defaults) {
        BaseClass.getDefaults (defaults);
        BaseClass.getToken (defaults);
        return defaults;
    }

    /**
     * An empty content list still passes, since only null is rejected.
     */
    public boolean isSuccess () {
        // A missing info or status is not a success. The check only passes when status is exactly
        // "SUCCESS".
        return (payload != null && payload.content != null && payload.info != null && "SUCCESS".equals (payload.info.status));
    }



    /**
     * Extends BaseClass.MetaData, so inherited constants are also reachable through this class.
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final String GET_POPULAR_ADDRESSES_RESULT = "AppGetPopularAddressesResult";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT =
                MessageTypes.InternalMessages.GET_POPULAR_ADDRESSES_ACKNOWLEDGE;
        /**
         * Built once, when MetaData is first initialised.
         */
        public static final String URL =
                Utility.getUri ("AppGetPopularAddresses");
    }

    /**
     * Only forwards to sendGetPopularAddressesRequest, so both methods send the same message.
     */
    static public void updatePopularAddresses () {
        sendGetPopularAddressesRequest ();
    }

    static public void sendGetPopularAddressesRequest () {
        ProcessingService.sendMessage (MessageTypes.InternalMessages.GET_POPULAR_ADDRESSES_REQUEST);
    }

}
