// Stand-in for the Google Maps SDK's Polyline (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

/** A line placed on a map by GoogleMap.addPolyline; nothing is drawn, so it keeps nothing. */
public final class Polyline {

    public void setVisible(boolean visible) {
    }

    /**
     * Keeps nothing; the Maps SDK removes the line.
     */
    public void remove() {
    }
}
