// Stand-in for the Google Maps SDK's CircleOptions (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

/** Fluent description of a circle; radius is in metres. */
public final class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    private int mFillColor = 0x00000000;
    private int mStrokeColor = 0xff000000;
    private float mStrokeWidth = 10f;
    private boolean mVisible = true;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
