// Stand-in for the Google Maps SDK's UiSettings (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps;

/** The map's controls and gestures. Scroll and zoom gestures are honoured by GoogleMap's touch handling. */
public final class UiSettings {

    private boolean mScrollGestures = true;
    private boolean mZoomGestures = true;
    private boolean mRotateGestures = true;
    private boolean mTiltGestures = true;
    private boolean mZoomControls;
    private boolean mCompass = true;
    private boolean mMyLocationButton = true;
    private boolean mMapToolbar = true;
    private boolean mIndoorLevelPicker = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
        mZoomGestures = enabled;
        mRotateGestures = enabled;
        mTiltGestures = enabled;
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

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGestures;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGestures = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return mTiltGestures;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControls;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompass = enabled;
    }

    public boolean isCompassEnabled() {
        return mCompass;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButton = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButton;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbar = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mMapToolbar;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        mIndoorLevelPicker = enabled;
    }

    public boolean isIndoorLevelPickerEnabled() {
        return mIndoorLevelPicker;
    }
}
