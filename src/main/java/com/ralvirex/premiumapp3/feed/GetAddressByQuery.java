/*
 * Fetches addresses that match a text query from the AppGetAddressesByQuery endpoint.
 * performDownload copies the caller's bundle, adds default values and the token, and runs a JSON
 * download on the shared internet download pool. The response is parsed into this class, whose
 * payload holds a GetAddressByQueryResult. On success the original query is stored in the payload
 * before the complete callback runs, and a cancel reports the cancellation message instead of a
 * result.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class GetAddressByQuery  extends BaseClass {
    /**
     * Endpoint, internal messages and bundle key names used for this request.
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final String URL = Utility.getUri("AppGetAddressesByQuery");
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_ADDRESSES_BY_QUERY_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages TIMEOUT = MessageTypes.InternalMessages.GET_ADDRESSES_BY_QUERY_TIMEOUT;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_ADDRESSES_BY_QUERY_CANCELLED;
        public static String TOKEN = "token";
        public static String QUERY = "query";
        public static String LONGITUDE = "longitude";
        public static String LATITUDE = "latitude";
    }

    @SerializedName("AppGetAddressesByQueryResult")
    public GetAddressByQueryResult payload;

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage() {
        return MetaData.TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(this);
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface) {

        // Null and unsuccessful results are reported to the error callback; successful results
        // are reported as complete.
        Tasks.DownloadJSONTest<GetAddressByQuery> dp = new Tasks.DownloadJSONTest<GetAddressByQuery>() {
            @Override
            protected void onPostExecute(GetAddressByQuery result, int httpResponseCode) {
                Debug.info("http response = " + httpResponseCode);
                if (result == null) {
                    // UNKNOWN SERVER ERROR
                    Debug.info("result is null!!!");
                    completeInterface.error(result);
                } else if (result.isSuccess()) {
                    // Copies the query text from the request bundle so the result carries the text
                    // it answers. This happens before complete, so the callback already sees it.
                    result.payload.setSearchQuery(parameters.getString(MetaData.QUERY));
                    completeInterface.complete(result);
                } else {
                    completeInterface.error(result);
                }
            }

            @Override
            protected void onCancelled(GetAddressByQuery result) {
                Debug.info();
                super.onCancelled(result);

                // The callback receives the cancellation message, not a result object.
                completeInterface.cancelled(GetAddressByQuery.getCancelled());
            }
        };
        dp.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, GetAddressByQuery.class, getDefaults(parameters)));

        // Returning the task lets the caller cancel it, which leads to onCancelled above.
        return dp;
    }

    public static Bundle getDefaults(Bundle parameters) {
        // Working on a copy keeps the added defaults and token out of the caller's bundle.
        Bundle result =  new Bundle(parameters);

        BaseClass.getDefaults(result);

        BaseClass.getToken(result);

        return result;
    }

    public boolean isSuccess() {
        // Requires the payload, its content list and a pass of the payload's own isSuccess check.
        // A non-null but empty list passes the first two checks.
        return (payload != null) && (payload.content != null) && payload.isSuccess();
    }
}
