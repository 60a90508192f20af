// Stand-in for the Google Maps SDK's UiSettings (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps;

/**
 * The map's controls and gestures. Scroll and zoom gestures are honoured by GoogleMap's touch handling; nothing is
 * drawn and the camera has no rotation, so the other controls and gestures are not kept.
 */
public final class UiSettings {

    private boolean mScrollGestures = true;
    private boolean mZoomGestures = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
        mZoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGestures;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGestures;
    }

    /**
     * These setters keep nothing, unlike the Maps SDK, where each setting takes effect.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }
}
