/*
 * Wraps a VehicleMarkerList and posts itself on the application bus when constructed; subscribers
 * read the list back and can ask whether it holds any vehicles.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.VehicleMarkerList;

public class EVENT_VEHICLE_MARKERS_AVAILABLE {

    private VehicleMarkerList vehicleMarkers;

    public EVENT_VEHICLE_MARKERS_AVAILABLE (VehicleMarkerList vml ) {

        vehicleMarkers = vml;
        ApplicationInstance.mBus.post(this);
    }

    public VehicleMarkerList getVehicleSpecificationList () {
        return vehicleMarkers;
    }


    public boolean hasVehicles () {
        // A null wrapper, a null inner list and an empty list all count as having no vehicles.
        if (vehicleMarkers != null && vehicleMarkers.getVehicleMarkers() != null && vehicleMarkers.getVehicleMarkers().size() > 0) {
            return true;
        } else {
            return false;
        }

    }
}
