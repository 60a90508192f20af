// Stand-in for the Google Maps SDK's BitmapDescriptor (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

/** Names a marker image; nothing is drawn, so it keeps nothing. */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
