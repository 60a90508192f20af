// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (Play services
// are not on this device): how often fixes are wanted and from which sources
// (FusedLocationProviderClient reads it).
package com.google.android.gms.location;

public class LocationRequest {

    /** GPS as well as the network provider; any other priority uses the network provider only. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval = 3600000L;
    private long mFastestInterval = 600000L;
    /**
     * 0 until set, unlike Play services, whose default is PRIORITY_BALANCED_POWER_ACCURACY.
     */
    private int mPriority;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }

    public int getPriority() {
        return mPriority;
    }
}
