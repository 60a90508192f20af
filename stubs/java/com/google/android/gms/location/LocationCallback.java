// Stand-in for Google Play services' com.google.android.gms.location.LocationCallback (Play
// services are not on this device): receives the fixes FusedLocationProviderClient hands on.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
