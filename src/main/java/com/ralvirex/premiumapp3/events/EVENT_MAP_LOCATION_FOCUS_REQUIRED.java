/*
 * Asks subscribers to focus the map, either with no target or on a pickup point turned from an
 * Address into a LatLng. Each constructor posts the event.
 */
package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.google.android.gms.maps.model.LatLng;

public class EVENT_MAP_LOCATION_FOCUS_REQUIRED {

    private LatLng mPickupLatLng;

    /**
     * Leaves mPickupLatLng null, so getPickupAddress returns null for this form.
     */
    public EVENT_MAP_LOCATION_FOCUS_REQUIRED(){

        ApplicationInstance.mBus.post(this);

    }

    public EVENT_MAP_LOCATION_FOCUS_REQUIRED(Address pickupAddress){

        mPickupLatLng = new LatLng(pickupAddress.getLatitude(), pickupAddress.getLongitude());
        ApplicationInstance.mBus.post(this);

    }

    public LatLng getPickupAddress() {

        return mPickupLatLng;

    }

}
