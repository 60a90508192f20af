// Stand-in for the Google Maps SDK's CircleOptions (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

/** Fluent description of a circle; nothing is drawn, so it keeps nothing. */
public final class CircleOptions {

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
