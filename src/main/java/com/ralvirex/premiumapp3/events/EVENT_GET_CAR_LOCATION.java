/*
 * Wraps a car location response, exposes it raw, and turns it into map markers and an ETA. The
 * response is kept in a final field, and the constructor does not post.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetCarLocation;
import com.ralvirex.premiumapp3.feed.VehicleMarker;
import com.ralvirex.premiumapp3.ui.datatype.MarkerObject;

public class EVENT_GET_CAR_LOCATION {

    private final GetCarLocation mGetCarLocation;

    public EVENT_GET_CAR_LOCATION(GetCarLocation response) {
        mGetCarLocation = response;
    }

    public GetCarLocation getCarLocation() {
        return mGetCarLocation;
    }

    /**
     * Copies position, heading and call sign into a new marker on every call, with icon index 0
     * and no success check.
     */
    public VehicleMarker getTaxiMarker() {
        VehicleMarker vehicleMarker = new VehicleMarker();
        vehicleMarker.setVehicleLatLng(mGetCarLocation.getVehicleLatLng());
        vehicleMarker.setVehicleHeading(mGetCarLocation.getVehicleHeading());
        vehicleMarker.setVehicleIconIndex(0);
        vehicleMarker.setVehicleCallSign(mGetCarLocation.getVehicleCallSign());
        return vehicleMarker;
    }

    public MarkerObject getTaxiMarkerObject() {
        return new MarkerObject(this.getTaxiMarker());
    }

    public Long getETAMinutes() {
        return mGetCarLocation.getETAMinutes();
    }

}
