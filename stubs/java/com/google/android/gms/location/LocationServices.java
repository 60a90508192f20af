// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (Play
// services are not on this device): the entry to the location stand-ins, which use Android's
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
