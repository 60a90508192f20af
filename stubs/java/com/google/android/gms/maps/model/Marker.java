// Stand-in for the Google Maps SDK's Marker (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;

import java.util.Collection;

/** A marker placed on a map; remove() takes it off the map that added it. Nothing is drawn. */
public final class Marker {

    /** Size in dp assumed for an icon that has no bitmap (resource or default pin). */
    private static final float DEFAULT_ICON_DP = 32f;

    private final Collection<Marker> mOwner;
    private final String mId;
    private LatLng mPosition;
    private float mRotation;
    private BitmapDescriptor mIcon;
    private float mAnchorU;
    private float mAnchorV;
    private String mTitle;
    private String mSnippet;
    private boolean mVisible;
    private float mZIndex;
    private Object mTag;
    private boolean mInfoWindowShown;

    /** Made by GoogleMap.addMarker; owner is the map's marker list. */
    public Marker(Collection<Marker> owner, String id, MarkerOptions options) {
        mOwner = owner;
        mId = id;
        mPosition = options.getPosition();
        mRotation = options.getRotation();
        mIcon = options.getIcon();
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mVisible = options.isVisible();
        mZIndex = options.getZIndex();
    }

    public String getId() {
        return mId;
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
        mIcon = icon;
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        if (!visible) {
            mInfoWindowShown = false;
        }
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /** The info window opens only for a visible marker with a title or snippet to show. */
    public void showInfoWindow() {
        mInfoWindowShown = mVisible && (mTitle != null || mSnippet != null);
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void remove() {
        mOwner.remove(this);
        mInfoWindowShown = false;
    }

    /** Whether a tap at screen point lands on this marker's icon (used by GoogleMap for marker clicks). */
    public boolean hitTest(Projection projection, Point tap, float density) {
        if (!mVisible) return false;
        float width = mIcon != null && mIcon.mBitmap != null ? mIcon.mBitmap.getWidth() : DEFAULT_ICON_DP * density;
        float height = mIcon != null && mIcon.mBitmap != null ? mIcon.mBitmap.getHeight() : DEFAULT_ICON_DP * density;
        Point at = projection.toScreenLocation(mPosition);
        float left = at.x - mAnchorU * width;
        float top = at.y - mAnchorV * height;
        return tap.x >= left && tap.x < left + width && tap.y >= top && tap.y < top + height;
    }
}
