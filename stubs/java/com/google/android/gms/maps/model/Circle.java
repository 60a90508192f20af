// Stand-in for the Google Maps SDK's Circle (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A circle placed on a map; remove() takes it off the map that added it. Nothing is drawn. */
public final class Circle {

    private final Collection<Circle> mOwner;
    private final String mId;
    private LatLng mCenter;
    private double mRadius;
    private int mFillColor;
    private int mStrokeColor;
    private float mStrokeWidth;
    private boolean mVisible;

    /** Made by GoogleMap.addCircle; owner is the map's circle list. */
    public Circle(Collection<Circle> owner, String id, CircleOptions options) {
        mOwner = owner;
        mId = id;
        mCenter = options.getCenter();
        mRadius = options.getRadius();
        mFillColor = options.getFillColor();
        mStrokeColor = options.getStrokeColor();
        mStrokeWidth = options.getStrokeWidth();
        mVisible = options.isVisible();
    }

    public String getId() {
        return mId;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public void setCenter(LatLng center) {
        mCenter = center;
    }

    public double getRadius() {
        return mRadius;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
