package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.google.android.gms.maps.model.LatLng;

/**
 * Broadcast event
 *
 * This object is used as a Otto event bus object, to set the location focus for Google Maps.
 * This can be instantiated with or without a pickup address.
 */
public class EVENT_MAP_NEW_LOCATION_FOCUS_REQUIRED {

    private LatLng mPickupLatLng;

    /**
     * A null address is allowed and leaves the pickup position null; the event is posted either
     * way.
     */
    public EVENT_MAP_NEW_LOCATION_FOCUS_REQUIRED(Address pickupAddress){

        if (pickupAddress != null){

            mPickupLatLng = new LatLng(pickupAddress.getLatitude(), pickupAddress.getLongitude());

        }

        ApplicationInstance.mBus.post(this);

    }

    /**
     * Returns null when the event was built without an address.
     */
    public LatLng getPickupAddress() {

        return mPickupLatLng;

    }
}
