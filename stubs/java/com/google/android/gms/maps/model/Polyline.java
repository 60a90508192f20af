// Stand-in for the Google Maps SDK's Polyline (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A line placed on a map; remove() takes it off the map that added it. Nothing is drawn. */
public final class Polyline {

    private final Collection<Polyline> mOwner;
    private final String mId;
    private List<LatLng> mPoints;
    private float mWidth;
    private int mColor;
    private boolean mVisible;
    private Object mTag;

    /** Made by GoogleMap.addPolyline; owner is the map's polyline list. */
    public Polyline(Collection<Polyline> owner, String id, PolylineOptions options) {
        mOwner = owner;
        mId = id;
        mPoints = new ArrayList<>(options.getPoints());
        mWidth = options.getWidth();
        mColor = options.getColor();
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

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
