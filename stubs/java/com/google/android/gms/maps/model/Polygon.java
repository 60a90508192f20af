// Stand-in for the Google Maps SDK's Polygon (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An area placed on a map; remove() takes it off the map that added it. Nothing is drawn. */
public final class Polygon {

    private final Collection<Polygon> mOwner;
    private final String mId;
    private List<LatLng> mPoints;
    private int mFillColor;
    private int mStrokeColor;
    private float mStrokeWidth;
    private boolean mVisible;

    /** Made by GoogleMap.addPolygon; owner is the map's polygon list. */
    public Polygon(Collection<Polygon> owner, String id, PolygonOptions options) {
        mOwner = owner;
        mId = id;
        mPoints = new ArrayList<>(options.getPoints());
        mFillColor = options.getFillColor();
        mStrokeColor = options.getStrokeColor();
        mStrokeWidth = options.getStrokeWidth();
        mVisible = options.isVisible();
    }

    public String getId() {
        return mId;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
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
