/*
 * Formats a map coordinate as "latitude,longitude"; e.g. 51.5 and -0.12 give "51.5,-0.12".
 */
package com.ralvirex.premiumapp3.utils;

import com.google.android.gms.maps.model.LatLng;

public class CustomLatLng {

    private final LatLng mLatLng;

    public CustomLatLng(LatLng latLng) {
        this.mLatLng = latLng;
    }

    @Override
    public String toString() {
        return mLatLng.latitude + "," + mLatLng.longitude;
    }
}
