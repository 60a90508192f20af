/*
 * Carries the north-east and south-west corners of a map area and posts itself on the event bus
 * when built. Both corners are final and are set before posting.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.google.android.gms.maps.model.LatLng;

public class EVENT_MAP_BOUNDS_UPDATED {

    private final LatLng northeast;
    private final LatLng southwest;

    public EVENT_MAP_BOUNDS_UPDATED(LatLng northeast, LatLng southwest){

        this.northeast = northeast;
        this.southwest = southwest;
        ApplicationInstance.mBus.post(this);

    }

    public LatLng getNorthEastBounds(){

        return northeast;

    }

    public LatLng getSouthWestBounds(){

        return southwest;

    }

}
