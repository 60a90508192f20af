// Stand-in for the Google Maps SDK's Projection (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Screen to map mapping of one camera, as a Web Mercator map without tilt or bearing: the world is
 * 256 dp wide at zoom 0 and doubles per zoom level; the camera target sits at the centre of the padded area.
 */
public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final double mTargetX;
    private final double mTargetY;
    private final double mWorldSize;
    private final int mLeft, mTop, mRight, mBottom;

    /** A snapshot for the camera on a width x height view with the given padding (left, top, right, bottom). */
    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        // Tilt and bearing are ignored here, unlike the Maps SDK, whose projection accounts for
        // both.
        mTargetX = x(camera.target.longitude);
        mTargetY = y(camera.target.latitude);
        mWorldSize = worldSize(camera.zoom, density);
        mLeft = padding[0];
        mTop = padding[1];
        mRight = width - padding[2];
        mBottom = height - padding[3];
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - mTargetX;
        if (dx > 0.5) dx -= 1;
        if (dx < -0.5) dx += 1;
        double dy = y(location.latitude) - mTargetY;
        return new Point((int) Math.round((mLeft + mRight) / 2.0 + dx * mWorldSize),
                (int) Math.round((mTop + mBottom) / 2.0 + dy * mWorldSize));
    }

    /** Width of the whole world in pixels at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    /** Longitude to world x in 0..1 (west to east). */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude to world y in 0..1 (north to south). */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
