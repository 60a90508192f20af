// Stand-in for the Google Maps SDK's PolylineOptions (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

/** Fluent description of a line; nothing is drawn, so it keeps nothing. */
public final class PolylineOptions {

    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        return this;
    }
}
