package com.ralvirex.premiumapp3.events;

import com.google.android.gms.maps.model.LatLng;

/**
 * Broadcast event
 *
 * This class is intended to hold information about the location of the central point
 * on the Google Maps view. It is an Event Bus object.
 */

public class EVENT_LAT_LONG_UPDATE {

    /**
     * Latitude and longitude of the map's central point as passed in, which may be null.
     */
    private LatLng mLatLng;
    private boolean mHasAddress;

    public LatLng getLatLng(){ return mLatLng; }

    public boolean hasAddress(){ return mHasAddress; }

    /**
     * Not posted by its constructor; the sender must post it to the bus itself.
     */
    public EVENT_LAT_LONG_UPDATE(LatLng latLng, boolean hasAddress){

        mLatLng = latLng;
        mHasAddress = hasAddress;

    }

}
