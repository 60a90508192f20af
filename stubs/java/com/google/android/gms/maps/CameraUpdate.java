// Stand-in for the Google Maps SDK's CameraUpdate (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera change made by CameraUpdateFactory; resolved against the map when it is applied. */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera position this update leads to from the map's current camera. */
    abstract CameraPosition apply(GoogleMap map);
}
