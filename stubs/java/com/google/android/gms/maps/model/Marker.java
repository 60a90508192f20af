// Stand-in for the Google Maps SDK's Marker (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

/**
 * A marker placed on a map by GoogleMap.addMarker; nothing is drawn, so only its position and rotation are kept.
 */
public final class Marker {

    private LatLng mPosition;
    private float mRotation;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mRotation = options.getRotation();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        mPosition = position;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void setTitle(String title) {
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }

    /**
     * Does nothing here; in the Maps SDK the marker leaves the map.
     */
    public void remove() {
    }
}
