/*
 * Downloads the airline list from the GetAirlines endpoint and reports the outcome through a
 * CompleteInterface. The JSON response is parsed into this class, whose payload wraps a list of
 * FlightAirline, and the success event wraps the whole object.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_AIRLINES_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAirlines extends BaseClass {
    /**
     * Bundle key names for performDownload's parameters; AIRPORT_CODE is stored under the key
     * "searchText".
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final String URL = Utility.getUri("GetAirlines");
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_AIRLINES_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_AIRLINES_CANCELLED;
        /**
         * Same value that FlightAirline returns as its view type.
         */
        public static final int VIEW_TYPE = 2;
        public static final String DIRECTION = "direction";
        public static final String AIRPORT_CODE = "searchText";
        public static final String DATE_TIME = "dateTime";
    }

    @SerializedName("GetAirlinesResult")
    public Airlines payload;

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_FLIGHT_AIRLINES_RESPONSE(this);
    }

    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface) {

        Tasks.DownloadJSON<GetAirlines> dp = new Tasks.DownloadJSON<GetAirlines>() {
            @Override
            protected void onPostExecute(GetAirlines result, int httpResponseCode) {
                Debug.info("http response = " + httpResponseCode);
                // On a null result a fresh empty GetAirlines goes to the error callback; a
                // non-null result without an airline list goes to it as it is.
                if (result == null) {
                    // UNKNOWN SERVER ERROR
                    Debug.info("result is null!!!");
                    completeInterface.error(new GetAirlines());
                } else if (result.isSuccess()) {
                    // complete receives the parsed object, with the airlines in payload.airlines.
                    completeInterface.complete(result);
                } else {
                    completeInterface.error(result);
                }
            }
        };

        dp.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, GetAirlines.class, getDefaults(parameters)));
        return dp;
    }

    /**
     * Only checks that a list was parsed. An empty airline list counts as success, while a missing
     * payload or Content goes to error.
     */
    private boolean isSuccess() {
        return payload != null &&
                payload.airlines != null;
    }

    /**
     * Wrapper for the GetAirlinesResult object, whose Content key holds the airlines.
     */
    public class Airlines extends BaseResult {
        @SerializedName("Content")
        public List<FlightAirline> airlines;
    }
}
