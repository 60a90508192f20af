/*
 * Requests details of the car assigned to a booking and exposes the vehicle position, heading,
 * call sign and ETA from the parsed VehicleDetails. performDownload reads the booking id from the
 * caller's Bundle for logging. It then completes that Bundle, key included, with defaults and a
 * token and runs a Tasks.DownloadJSON on the internet download pool. The task reports to the
 * CompleteInterface as complete, timeout, error or cancelled, and the message and event getters
 * map the object to internal messages and event objects. The accessors assume a successful result.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_TIMEOUT;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class GetCarDetails extends BaseClass {
    @SerializedName("GetCarDetailsResult")
    public GetCarDetailsResult payload;

    @Override
    public MessageTypes.InternalMessages getErrorMessage() {
        return MetaData.ERROR;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage() {
        return MetaData.TIMEOUT;
    }

    /**
     * Besides the message constants, BOOKING_ID names the Bundle key callers set before
     * performDownload.
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final String BOOKING_ID = "bookingId";
        public final static MessageTypes.InternalMessages ERROR = MessageTypes.InternalMessages.GET_CAR_DETAILS_ERROR;
        public final static MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_CAR_DETAILS_ACKNOWLEDGEMENT;
        public final static MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_CAR_DETAILS_CANCELLED;
        public final static MessageTypes.InternalMessages TIMEOUT = MessageTypes.InternalMessages.GET_CAR_DETAILS_TIMEOUT;
        public final static String URL = Utility.getUri("GetCarDetails");
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_GET_CAR_DETAILS_RESPONSE(this);
    }

    /**
     * Unlike the success event, the error and timeout events are built without this object, so
     * their listeners get no payload.
     */
    @Override
    public Object getEventTypeError() {
        return new EVENT_GET_CAR_DETAILS_ERROR();
    }

    @Override
    public Object getEventTypeTimeout() {return new EVENT_GET_CAR_DETAILS_TIMEOUT();}

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface) {
        // Bundle.getInt returns 0 when the key is absent, so a missing booking id is logged as 0
        // rather than failing. The value is captured for the timeout log line below.
        int bookingID = args.getInt(MetaData.BOOKING_ID);
        Debug.info(MetaData.BOOKING_ID + " = " + bookingID);
        Tasks.DownloadJSON<GetCarDetails> task = new Tasks.DownloadJSON<GetCarDetails>() {

            @Override
            protected void onPostExecute(GetCarDetails result, int responseCode) {
                Debug.info("http response = " + responseCode);
                if ((result == null) || !result.isSuccess()) {
                    Debug.info("result is null or bad payload returned!!!");
                    // HTTP 408 selects the timeout path. Any other failure goes to error,
                    // including a parsed body with no content. Both paths send a new empty
                    // GetCarDetails, not the failed result.
                    if (responseCode == 408) {
                        Debug.info("timed out retrying...with bookingId = " + bookingID);
                        completeInterface.timeout(new GetCarDetails());
                    } else {
                        completeInterface.error(new GetCarDetails());
                    }

                } else {
                    completeInterface.complete(result);
                }
            }

            @Override
            protected void onCancelled(GetCarDetails result) {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL,
                        GetCarDetails.class, getDefaults(args)));
        return task;
    }

    public static Bundle getDefaults(Bundle args) {
        BaseClass.getDefaults(args);
        BaseClass.getToken(args);
        return args;
    }

    /**
     * Callers must check this before using the accessors below. Each of them reads payload.content
     * and throws NullPointerException when payload is null.
     */
    public boolean isSuccess() {
        return ((payload != null) && (payload.content != null));
    }

    public LatLng getVehicleLatLng() {
        return payload.content.getVehicleLatLng();
    }

    public float getVehicleHeading() {
        return payload.content.getVehicleHeading();
    }

    public Long getETASeconds() {
        return payload.content.etaSeconds;
    }

    /**
     * Integer division truncates: 125 seconds gives 2 minutes, and 59 seconds gives 0.
     */
    public Long getETAMinutes() {
        return getETASeconds() / 60;
    }

    public String getVehicleCallSign() {
        return payload.content.getVehicleCallSign();
    }

    /**
     * Inner wrapper that Gson fills from the GetCarDetailsResult key; its Content value is parsed
     * as VehicleDetails.
     */
    public class GetCarDetailsResult extends BaseResult {
        @SerializedName("Content")
        public VehicleDetails content;

    }
}
