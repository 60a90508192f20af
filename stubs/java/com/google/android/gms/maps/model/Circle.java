// Stand-in for the Google Maps SDK's Circle (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

/** A circle placed on a map by GoogleMap.addCircle; nothing is drawn, so it keeps nothing. */
public final class Circle {
}
