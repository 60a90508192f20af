/*
 * Wraps one vehicle's map marker: a MarkerOptions built from the feed's VehicleMarker holds the
 * wanted position and rotation, and the live Google Maps Marker is attached later through
 * setMarker. When a newer MarkerObject for the same vehicle arrives, performUpdate picks a heading
 * and animates the live marker to the new spot over five seconds with an ObjectAnimator. Its
 * LatLngRotationEvaluator interpolates position linearly and rotation along the shorter way round.
 * Each frame goes through setLatLngRotation, which writes both the marker and the options, so the
 * two stay in step. Static helpers wrap angles and compute great-circle bearings.
 */
package com.ralvirex.premiumapp3.ui.datatype;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.location.Location;

import com.ralvirex.premiumapp3.feed.VehicleMarker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerObject
{
    private static final int MARKER_ANIMATION_DURATION_IN_MS = 5000;
    private VehicleMarker        mVehicleMarker;
    private MarkerOptions        mMarkerOptions;
    /**
     * Set only through setAddedToMap and cleared only when removeMarker finds a live marker.
     */
    private boolean              mHasBeenAddedToMap;

    private Marker                mMarker;
    private ValueAnimator markerAnimation;
    
    public boolean isAddedToMap()
    {
        return mHasBeenAddedToMap;
    }
    
    public void removeMarker()
    {
        if (mMarker != null)
        {
            mMarker.remove();
            mHasBeenAddedToMap = false;
        }
    }
    
    /**
     * Pushes the position and rotation held in the options onto the live marker; does nothing
     * before setMarker.
     */
    public void updateMarker()
    {
        if (mMarker != null)
        {
            mMarker.setPosition(mMarkerOptions.getPosition());
            mMarker.setRotation(mMarkerOptions.getRotation());
        }
    }
    
    public Marker getMarker()
    {
        return mMarker;
    }
    
    public void setMarker(Marker marker)
    {
        mMarker = marker;
    }
    
    public void setAddedToMap()
    {
        mHasBeenAddedToMap = true;
    }
    
    public VehicleMarker getVehicleDetails()
    {
        return mVehicleMarker;
    }
    
    public MarkerOptions getMarkerOptions()
    {
        return mMarkerOptions;
    }

    public void setIcon(BitmapDescriptor vehicleIcon)
    {
        mMarkerOptions.icon(vehicleIcon);
    }
    
    private void setPositionAndRotation (LatLng position, float rotation)
    {
        mMarkerOptions.position(position);
        mMarkerOptions.rotation(rotation);
    }
    
    /**
     * Uses only the position and rotation from markerUpdate's options; does nothing until a live
     * marker has been set.
     */
    public void performUpdate(MarkerObject markerUpdate)
    {
        if (mMarker != null)
        {
            float[] result = new float[1];
            
            Location.distanceBetween(mMarker.getPosition().latitude, mMarker.getPosition().longitude,
                markerUpdate.getMarkerOptions().getPosition().latitude, markerUpdate.getMarkerOptions().getPosition().longitude, result);
            
            // Location.distanceBetween reports metres, so a move of more than 10 m turns the
            // marker to face its direction of travel from old to new position; shorter moves keep
            // the rotation carried in the update.
            if (result[0] > 10)
            {
                float heading = (float) wrap(getHeading(mMarker.getPosition(), markerUpdate.getMarkerOptions().getPosition()), -180, 180);
                moveMarker(this, markerUpdate.getMarkerOptions().getPosition(), heading);
            }
            else
            {
                moveMarker(this, markerUpdate.getMarkerOptions().getPosition(), markerUpdate.getMarkerOptions().getRotation());
            }
        }
    }
    
    public String getCallSign()
    {
        return mVehicleMarker.getVehicleCallSign();
    }
    
    /**
     * The live marker stays null until setMarker, so performUpdate, updateMarker and removeMarker
     * do nothing before then.
     */
    public MarkerObject(final VehicleMarker taxiMarker)
    {
        mVehicleMarker = taxiMarker;
        mMarkerOptions = new MarkerOptions();
        
        setPositionAndRotation(taxiMarker.getVehicleLatLng(), taxiMarker.getVehicleHeading());
    }
    
    public class LatLngRotation
    {
        public double latitude = 0.0;
        public double longitude = 0.0;
        public float rotation = 0.0f;
        
        public LatLngRotation(double lat, double lon, float rotation)
        {
            this.latitude = lat;
            this.longitude = lon;
            this.rotation = rotation;
        }
    }
    
    /**
     * Reads straight from the live marker, so it needs setMarker to have been called first.
     */
    public LatLngRotation getLatLngRotation()
    {
        return new LatLngRotation(mMarker.getPosition().latitude, mMarker.getPosition().longitude, mMarker.getRotation());
    }
    
    /**
     * The ObjectAnimator calls this on every frame through the property name latLngRotation, so
     * renaming it stops the animation; the options are updated too, so getMarkerOptions matches
     * what is drawn.
     */
    public void setLatLngRotation(LatLngRotation current)
    {
        mMarker.setPosition(new LatLng(current.latitude, current.longitude));
        mMarker.setRotation(current.rotation);
        
        mMarkerOptions.position(new LatLng(current.latitude, current.longitude));
        mMarkerOptions.rotation(current.rotation);
    }
    
    /*
     * Wrap a value from low to high. The high limit is exclusive.
     * */
    static double wrap(double n, double low, double high)
    {
        // In-range values pass through; otherwise, e.g. wrap(190, -180, 180) gives mod(370, 360) -
        // 180 = -170.
        return (n >= low && n < high) ? n : (mod(n - low, high - low) + low);
    }
    
    /*
     * Modulo whose result takes the sign of the divisor.
     */
    static double mod(double x, double y)
    {
        // Java % keeps the sign of x, so adding y and taking % again lands in [0, y): mod(-10,
        // 360) is (-10 + 360) % 360 = 350.
        return (x % y + y) % y;
    }
    
    /*
     * Function to calculate the heading in degrees between 2 points,
     * wrapped to the range -180 to 180.
     */
    public static float getHeading(LatLng start, LatLng end)
    {
        double lat1 = Math.toRadians(start.latitude);
        double long1 = Math.toRadians(start.longitude);
        double lat2 = Math.toRadians(end.latitude);
        double long2 = Math.toRadians(end.longitude);
        
        double dLon = (long2 - long1);
        
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        
        // Initial great-circle bearing, clockwise from north: from (0,0) to (0,1) y is positive
        // and x is 0, so atan2 gives 90 degrees, due east.
        double brng = Math.atan2(y, x);
        
        brng = Math.toDegrees(brng);
        // wrap turns an exact 180 into -180, because the upper limit is exclusive.
        brng = wrap(brng, -180, 180);
        
        return (float) brng;
    }
    
    static float deltaAngle(float current, float target)
    {
        float delta = target - current;
        // Picks the shorter turn: from 170 to -170 the raw delta is -340, which becomes 20.
        return delta > 180 ? (-360f + delta) : (delta < -180 ? 360f + delta : delta);
    }
    
    private void moveMarker(final MarkerObject markerToAnimate, LatLng finalPosition, final float finalRotation)
    {
        final MarkerObject.LatLngRotation startPosition =
            new MarkerObject.LatLngRotation(markerToAnimate.getMarker().getPosition().latitude, markerToAnimate.getMarker().getPosition().longitude,
                markerToAnimate.getMarker().getRotation());
        final MarkerObject.LatLngRotation endPosition = new MarkerObject.LatLngRotation(finalPosition.latitude, finalPosition.longitude, finalRotation);
        
        MarkerObject.LatLngRotationEvaluator positionEvaluator = new MarkerObject.LatLngRotationEvaluator();
        
        // A new move starts only when no animation is running; a target passed in while one runs
        // is not animated to, and the marker finishes its current move.
        if (markerAnimation == null || !markerAnimation.isRunning())
        {
            // The property name latLngRotation makes the animator call setLatLngRotation on
            // markerToAnimate, which is this object in every shown caller, with explicit start and
            // end values.
            markerAnimation = ObjectAnimator.ofObject(markerToAnimate, "latLngRotation", positionEvaluator, startPosition, endPosition);
            markerAnimation.setDuration(MARKER_ANIMATION_DURATION_IN_MS);
            markerAnimation.setRepeatCount(0);
            markerAnimation.start();
        }
    }
    
    private class LatLngRotationEvaluator implements TypeEvaluator<MarkerObject.LatLngRotation>
    {
        public MarkerObject.LatLngRotation evaluate(float fraction, MarkerObject.LatLngRotation startValue, MarkerObject.LatLngRotation endValue)
        {
            // Latitude and longitude are blended linearly in degrees; at fraction 0.5 between
            // latitudes 51.0 and 51.2 this gives 51.1.
            double lat = (endValue.latitude * fraction) + (startValue.latitude * (1 - fraction));
            double lng = (endValue.longitude * fraction) + (startValue.longitude * (1 - fraction));
            
            float delta = deltaAngle(startValue.rotation, endValue.rotation);
            // Rotation moves by the short delta and is not wrapped afterwards, so a turn from 170
            // toward -170 ends at 190, which points the same way.
            float rotation = startValue.rotation + (fraction * delta);
            
            return new MarkerObject.LatLngRotation(lat, lng, rotation);
        }
    }
}
