// Stand-in for the Google Maps SDK's PolygonOptions (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

/** Fluent description of an area; nothing is drawn, so it keeps nothing. */
public final class PolygonOptions {

    public PolygonOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }
}
