/*
 * Fetches the current location of the car on a booking and exposes it as a map position, heading,
 * call sign and ETA. MetaData lists the Bundle keys for the booking id, latitude, longitude and
 * GPS accuracy. performDownload adds defaults and a token to that Bundle before running a
 * Tasks.DownloadJSON on the internet download pool. The outcome reaches the CompleteInterface as
 * complete, timeout, error or cancelled. The JSON content is read into the nested Content class,
 * whose getters back the public accessors.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION_TIMEOUT;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class GetCarLocation extends BaseClass {
    @SerializedName("GetCarLocationResult")
    public GetCarDetailsResult payload;

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage() {
        return MetaData.TIMEOUT;
    }

    /**
     * Bundle keys the caller fills before performDownload, plus this request's internal messages
     * and a URL built once when MetaData loads.
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final String BOOKING_ID = "bookingId";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String GPS_ACCURACY = "gpsAccuracy";

        public final static MessageTypes.InternalMessages TIMEOUT = MessageTypes.InternalMessages.GET_CAR_LOCATION_TIMEOUT;
        public final static MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_CAR_LOCATION_ACKNOWLEDGEMENT;
        public final static MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_CAR_LOCATION_CANCELLED;
        public final static String URL = Utility.getUri("GetCarLocation");
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_GET_CAR_LOCATION(this);
    }

    /**
     * There is no error event for this request: callers get null here and must not assume an event
     * object.
     */
    @Override
    public Object getEventTypeError() { return null;}

    @Override
    public Object getEventTypeTimeout() {return new EVENT_GET_CAR_LOCATION_TIMEOUT();}

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    /**
     * Unlike GetCarDetails, this method reads nothing from args itself; every key the caller set
     * goes straight into the request.
     */
    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface) {
        Tasks.DownloadJSON<GetCarLocation> task = new Tasks.DownloadJSON<GetCarLocation>() {

            @Override
            protected void onPostExecute(GetCarLocation result, int responseCode) {
                Debug.info("http response = " + responseCode);
                // A null result goes to timeout or error below. A non-null result that fails
                // isSuccess() goes to error.
                if (result == null) {
                    Debug.info("result is null!!!");
                    if (responseCode == 408) {
                        completeInterface.timeout(new GetCarLocation());
                    } else {
                        completeInterface.error(new GetCarLocation());
                    }
                } else if (result.isSuccess()) {
                    completeInterface.complete(result);
                } else {
                    // Here the caller receives the parsed object itself, so its payload may be
                    // present while content is null.
                    completeInterface.error(result);
                }
            }

            @Override
            protected void onCancelled(GetCarLocation result) {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL,
                        GetCarLocation.class, getDefaults(args)));
        return task;
    }

    public static Bundle getDefaults(Bundle args) {
        // Same order as the other requests, defaults first and then the token, with each call's
        // returned Bundle passed on.
        return BaseClass.getToken(BaseClass.getDefaults(args));
    }

    public boolean isSuccess() {
        return (payload != null) && (payload.content != null);
    }

    /**
     * Returns null instead of throwing when the response has no content, so callers must handle a
     * missing position.
     */
    public LatLng getVehicleLatLng() {
        return isSuccess()
                ? new LatLng(payload.content.getVehicleLatitude(), payload.content.getVehicleLongitude())
                : null;
    }

    public float getVehicleHeading() {
        // -1 is returned when there is no content; callers should check for it before using the
        // value as a heading.
        return isSuccess() ? payload.content.getHeading() : -1;
    }

    /**
     * Unlike the two methods above, this method and the ETA getters dereference payload.content
     * directly and throw NullPointerException when isSuccess() is false.
     */
    public String getVehicleCallSign() { return payload.content.getVehicleCallSign(); }


    public Long getETASeconds() {
        return payload.content.getEtaSeconds();
    }

    /**
     * Integer division on the unboxed value truncates, for example 179 seconds gives 2 minutes.
     */
    public Long getETAMinutes() {
        return getETASeconds() / 60;
    }

    public class GetCarDetailsResult extends BaseResult {

        @SerializedName("Content")
        public Content content;
    }

    /**
     * Gson fills these fields by their serialized names. A key missing from the JSON leaves the
     * Java default of 0 or null.
     */
    public class Content {
        @SerializedName("LocationLatitude")
        double locationLatitude;
        @SerializedName("LocationLongitude")
        double locationLongitude;
        @SerializedName("EtaSeconds")
        long etaSeconds;
        @SerializedName("Distance")
        float distance;
        @SerializedName("Speed")
        int speed;
        @SerializedName("Heading")
        float heading;
        @SerializedName("LocationDateTime")
        String locationDateTime;
        @SerializedName("VehicleCallSign")
        String vehicleCallSign;

        public double getVehicleLatitude() {
            return locationLatitude;
        }

        public double getVehicleLongitude() {
            return locationLongitude;
        }

        public float getHeading() {
            return heading;
        }

        /**
         * Autoboxing from the primitive field means this never returns null; an absent EtaSeconds
         * key yields 0.
         */
        public Long getEtaSeconds() {
            return etaSeconds;
        }

        public String getVehicleCallSign() { return vehicleCallSign; }

    }
}
