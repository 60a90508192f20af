// Stand-in for Google Play services' FusedLocationProviderClient (Play services are not on this
// device): hands on the fixes of Android's LocationManager. A request listens to the GPS provider
// (PRIORITY_HIGH_ACCURACY and ACCESS_FINE_LOCATION granted) and the network provider, at the
// request's interval, and passes each fix to the callback as a LocationResult on the given looper,
// no sooner than the fastest interval after the previous one. A callback has one registration,
// whichever client made it, and a new request replaces it.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final Map<LocationCallback, LocationListener> sListeners = new HashMap<>();

    private final Context mContext;

    FusedLocationProviderClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Returns nothing here; the Play services method returns a Task<Void> for the outcome of the
     * request.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        final long fastestInterval = request.getFastestInterval();
        LocationListener listener = new LocationListener() {
            private long mLastDelivery = -1;

            @Override
            public void onLocationChanged(Location location) {
                long now = SystemClock.elapsedRealtime();
                if (mLastDelivery >= 0 && now - mLastDelivery < fastestInterval) {
                    return;
                }
                mLastDelivery = now;
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };

        removeLocationUpdates(callback);
        List<String> providers = locationManager.getAllProviders();
        boolean fine = mContext.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        Looper deliveryLooper = looper != null ? looper : Looper.getMainLooper();
        synchronized (sListeners) {
            sListeners.put(callback, listener);
        }
        try {
            if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY && fine
                    && providers.contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, deliveryLooper);
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.getInterval(), 0f, listener, deliveryLooper);
            }
        } catch (SecurityException e) {
            removeLocationUpdates(callback);
            throw e;
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (sListeners) {
            listener = sListeners.remove(callback);
        }
        if (listener != null) {
            ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        }
    }
}
