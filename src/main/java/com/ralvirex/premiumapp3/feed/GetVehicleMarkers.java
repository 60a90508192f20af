/*
 * Fetches the vehicles near a point for one vehicle specification. performDownload reads the
 * specification and centre from the bundle before the task starts, then adds the defaults and the
 * token to that same bundle and runs the download on the shared internet executor. When the result
 * passes isSuccess, the marker list is tagged with the requested specification and centre before
 * it goes to complete. A null or failed result goes to error as a new empty instance, and a
 * cancelled task goes to cancelled with the CANCELLATION message. getEventTypeSuccess wraps the
 * whole instance in the response event.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * Vehicles near a point for one vehicle specification, with their ETA. The marker list is tagged
 * with the requested specification and centre, since LocationClient files it under that
 * specification.
 */
public class GetVehicleMarkers extends BaseClass {

    public static class MetaData extends BaseClass.MetaData {
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String VEHICLE_SPECIFICATION = "vehicleSpecification";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_VEHICLE_MARKERS_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_VEHICLE_MARKERS_CANCELLED;
        public static final String URL = Utility.getUri("GetVehicleMarkers");
    }

    @SerializedName("GetVehicleMarkersResult")
    public GetVehicleMarkersResult payload;

    /**
     * Gson fills Content with the marker list; the status comes from BaseResult.
     */
    public class GetVehicleMarkersResult extends BaseResult {
        @SerializedName("Content")
        public VehicleMarkerList content;
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        // Passes the instance itself, so receivers read the tagged list through payload.
        return new EVENT_GET_VEHICLE_MARKERS_RESPONSE(this);
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    /**
     * Only a result with a marker list reaches complete; anything else goes to error with an
     * empty instance.
     */
    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface) {
        // Bundle.getInt gives 0 and getDouble gives 0.0 when a key is missing, so a missing centre
        // becomes 0,0 rather than an error.
        final int vehicleSpecification = args.getInt(MetaData.VEHICLE_SPECIFICATION);
        final LatLng centre = new LatLng(args.getDouble(MetaData.LATITUDE), args.getDouble(MetaData.LONGITUDE));

        Tasks.DownloadJSON<GetVehicleMarkers> task = new Tasks.DownloadJSON<GetVehicleMarkers>() {
            @Override
            protected void onPostExecute(GetVehicleMarkers result, int responseCode) {
                Debug.info("http response = " + responseCode);
                if (result != null && result.isSuccess()) {
                    // Tagging before complete means whoever receives the result sees the request's
                    // specification and centre alongside the markers.
                    result.payload.content.setVehicleSpecificationId(vehicleSpecification);
                    result.payload.content.setVehicleCentrePoint(centre);
                    completeInterface.complete(result);
                } else {
                    Debug.info("result is null or bad payload returned!!!");
                    // The empty instance has no payload, so the error path gets no markers and no
                    // tag.
                    completeInterface.error(new GetVehicleMarkers());
                }
            }

            @Override
            protected void onCancelled(GetVehicleMarkers result) {
                Debug.info();
                super.onCancelled(result);
                // The cancel goes to the interface as a message, not as an instance.
                completeInterface.cancelled(getCancelled());
            }
        };

        // getDefaults adds its values to the caller's bundle after the specification and centre
        // have been read from it.
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, GetVehicleMarkers.class, getDefaults(args)));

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
     * The event reads the marker list without checks, so a success needs the list and its
     * markers.
     */
    public boolean isSuccess() {
        // The checks run in this order so getVehicleMarkers is called only on existing content;
        // for example, content present with a null marker list gives false and takes the error
        // path.
        return (payload != null) && (payload.info != null) && (payload.content != null)
                && (payload.content.getVehicleMarkers() != null) && payload.isSuccess();
    }
}
