/*
 * Requests the flights for an airport and airline and holds the parsed list of FlightDetails.
 * MetaData names the Bundle keys for airport code, airline code, date-time and direction.
 * performDownload passes that Bundle through BaseClass.getDefaults, runs a Tasks.DownloadJSON on
 * the internet download pool and reports complete or error to the CompleteInterface. The success
 * event wraps this object so listeners can read the list.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFlightsByAirportAndAirline extends BaseClass {
    @SerializedName("GetFlightsByAirportAndAirlineResult")
    public FlightDetailsResult payload;

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    /**
     * Keys the caller sets in the Bundle before performDownload. The URL is built once when
     * MetaData loads.
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final int VIEW_TYPE = 1;
        public static final String AIRPORT_CODE = "airportCode";
        public static final String AIRLINE_CODE = "airlineCode";
        public static final String DATE_TIME = "dateTime";
        public static final String DIRECTION = "direction";
        public final static MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_ACKNOWLEDGE;
        public final static MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_CANCELLED;
        public final static String URL = Utility.getUri("GetFlightsByAirportAndAirline");
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_FLIGHT_DETAILS_RESPONSE(this);
    }

    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface) {
        Tasks.DownloadJSON<GetFlightsByAirportAndAirline> task = new Tasks.DownloadJSON<GetFlightsByAirportAndAirline>() {

            @Override
            protected void onPostExecute(GetFlightsByAirportAndAirline result, int responseCode) {
                Debug.info("http response = " + responseCode);
                // A null result or a missing payload reports an error, and there is no timeout branch:
                // a 408 that still returns null is reported as an error.
                if (result == null) {
                    Debug.info("result is null!!!");
                    completeInterface.error(new GetFlightsByAirportAndAirline());
                } else if (result.isSuccess()) {
                    completeInterface.complete(result);
                } else {
                    completeInterface.error(result);
                }
            }
        };
        // getDefaults here resolves to the inherited static BaseClass.getDefaults, since this
        // class declares none of its own.
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL,
                        GetFlightsByAirportAndAirline.class, getDefaults(args)));
        return task;
    }

    /**
     * Private, so only the download callback uses it. An empty flight list still counts as
     * success.
     */
    private boolean isSuccess() {
        return ((payload != null) && (payload.flightDetails != null));
    }

    /**
     * Gson reads the Content array into flightDetails. A missing key leaves it null, which
     * isSuccess treats as failure.
     */
    public class FlightDetailsResult extends BaseResult {
        @SerializedName("Content")
        public List<FlightDetails> flightDetails;
    }
}
