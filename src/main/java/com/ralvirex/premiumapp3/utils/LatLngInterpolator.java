/*
 * Interpolates a point along the great circle between two map coordinates using spherical linear
 * interpolation. Spherical.interpolate converts both ends to unit vectors and blends them with
 * sine-weighted coefficients, then converts the blend back to degrees. computeAngleBetween
 * supplies the central angle those coefficients need.
 */
package com.ralvirex.premiumapp3.utils;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

// Interpolates a position between two map coordinates
public interface LatLngInterpolator
{
    public LatLng interpolate(float fraction, LatLng a, LatLng b);

    //Spherical interpolator with a slide method
    public class Spherical implements LatLngInterpolator {

        /**
         * Example with a=(0,0), b=(0,90) and fraction 0.5: the angle is π/2, so a_ and b_ are both
         * about 0.7071. That gives x=0.7071, y=0.7071 and z=0, which comes back as (0, 45).
         */
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {

            double fromLat = toRadians(a.latitude);
            double fromLng = toRadians(a.longitude);
            double toLat = toRadians(b.latitude);
            double toLng = toRadians(b.longitude);
            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);

            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            // The sine is used both as the divisor for the coefficients and to test whether the
            // two points are too close together (or exactly opposite) to define a single arc.
            double sinAngle = sin(angle);

            // When sinAngle is near zero the division below would blow up, so a is returned
            // unchanged whatever the fraction.
            if (sinAngle < 1E-6)
            {
                return a;
            }

            // At fraction 0 the weights are a_=1 and b_=0, so the result is a; at fraction 1 they
            // are 0 and 1, so the result is b.
            double a_ = sin((1 - fraction) * angle) / sinAngle;
            double b_ = sin(fraction * angle) / sinAngle;

            // Converts from polar to vector and interpolate.
            double x = a_ * cosFromLat * cos(fromLng) + b_ * cosToLat * cos(toLng);
            double y = a_ * cosFromLat * sin(fromLng) + b_ * cosToLat * sin(toLng);
            double z = a_ * sin(fromLat) + b_ * sin(toLat);

            // Converts interpolated vector back to polar.
            double lat = atan2(z, sqrt(x * x + y * y));
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));
        }

        /**
         * Returns the central angle in radians, not a distance. For (0,0) and (0,90 degrees), the
         * haversine term is 0.5, asin(sqrt(0.5)) is π/4, and doubling it gives π/2.
         */
        private double computeAngleBetween(double fromLat, double fromLng,
                                           double toLat, double toLng) {
            // Haversine's formula
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            return 2 * asin(sqrt(pow(sin(dLat / 2), 2) +
                    cos(fromLat) * cos(toLat) * pow(sin(dLng / 2), 2)));
        }
    }
}
