// Stand-in for the Google Maps SDK's Polygon (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

/** An area placed on a map by GoogleMap.addPolygon; nothing is drawn, so it keeps nothing. */
public final class Polygon {
}
