/*
 * Turns an Android Location into a LatLng holding only its latitude and longitude, then posts
 * itself on the event bus. Other Location fields are dropped.
 */
package com.ralvirex.premiumapp3.events;

import android.location.Location;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.google.android.gms.maps.model.LatLng;

public class EVENT_NEW_LOCATION {

    private final LatLng newLocation;

    public EVENT_NEW_LOCATION(Location newLocation){

        this.newLocation = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
        ApplicationInstance.mBus.post(this);

    }

    public LatLng getLatLng(){

        return newLocation;

    }
}
