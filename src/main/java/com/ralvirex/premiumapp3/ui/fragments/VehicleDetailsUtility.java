/*
 * Keeps the state behind a map's vehicle markers: a tracking-vehicle marker, a set of
 * nearby-vehicle markers, one cached icon bitmap and a show/hide flag. The set overloads feed in
 * new marker data, and redrawMarkers or redrawTrackingMarker then put it on a GoogleMap. Both
 * redraw methods share mBitmap: whichever icon load finishes first fills it, and both paths then
 * reuse it until a change of icon index clears it. A marker is first added to the map only once
 * both a map and the bitmap exist; until then updateMarker falls back to
 * MarkerObject.updateMarker.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.feed.VehicleDetails;
import com.ralvirex.premiumapp3.feed.VehicleMarkerList;
import com.ralvirex.premiumapp3.ui.datatype.MarkerObject;
import com.ralvirex.premiumapp3.ui.datatype.VehicleMarkers;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class VehicleDetailsUtility
{
    /**
     * Metric distances above this many metres are shown in kilometres instead of metres.
     */
    private static final float MAX_DISTANCE_FOR_METRES = 500;
    private static final float KILOMETRES_TO_METRES_DIVISOR = 1000;

    public static final int MAX_VEHICLES = 5;

    /**
     * These four sizes are read from resources when the class loads, so ApplicationInstance must
     * already hold a context by then.
     */
    private static final int MARKER_ICON_WIDTH = (int) ApplicationInstance.getContext().getResources().getDimension(R.dimen.main_screen_map_marker_default_width);
    private static final int MARKER_ICON_HEIGHT = (int) ApplicationInstance.getContext().getResources().getDimension(R.dimen.main_screen_map_marker_default_height);
    private static final int TRACKING_SCREEN_MARKER_ICON_WIDTH = (int) ApplicationInstance.getContext().getResources().getDimension(R.dimen.tracking_screen_taxi_marker_width);
    private static final int TRACKING_SCREEN_MARKER_ICON_HEIGHT = (int) ApplicationInstance.getContext().getResources().getDimension(R.dimen.tracking_screen_taxi_marker_height);

    /**
     * Nearby-vehicle markers. They are merged in place by set(VehicleMarkerList), so markers
     * already on the map are carried across updates.
     */
    private VehicleMarkers previousVehicleMarkers = new VehicleMarkers();
    private MarkerObject mTrackingVehicleMarker;
    /**
     * Index into both Settings.getVehicleMarkers and getVehicleSpecifications; it selects the icon
     * image and its tint colour.
     */
    private int mVehicleMarkerIconIndex = 0;

    private boolean showVehicles = true;

    /**
     * Icon shared by the tracking marker and the vehicle markers; null means it must be loaded
     * again.
     */
    private Bitmap mBitmap;

    /**
     * If the tracking marker is already on the map, the new data is pushed into that object so the
     * existing map marker is reused; otherwise the reference is replaced and the next redraw adds
     * it.
     */
    public void set(EVENT_GET_CAR_DETAILS_RESPONSE response)
    {
        if (mTrackingVehicleMarker != null && mTrackingVehicleMarker.isAddedToMap()) {
            mTrackingVehicleMarker.performUpdate(response.getTaxiMarkerObject());
        }
        else
            mTrackingVehicleMarker = response.getTaxiMarkerObject();
    }

    public void clear()
    {
        previousVehicleMarkers.clear();
    }

    public void set(EVENT_GET_CAR_LOCATION carLocation)
    {
        if (mTrackingVehicleMarker != null && mTrackingVehicleMarker.isAddedToMap()) {
            mTrackingVehicleMarker.performUpdate(carLocation.getTaxiMarkerObject());
        }
        else
            mTrackingVehicleMarker= carLocation.getTaxiMarkerObject();
    }

    public void set(VehicleDetails vehicleDetailsObject) {
        if (mTrackingVehicleMarker != null && mTrackingVehicleMarker.isAddedToMap()) {
            mTrackingVehicleMarker.performUpdate(vehicleDetailsObject.getTaxiMarkerObject());
        }
        else
            mTrackingVehicleMarker = vehicleDetailsObject.getTaxiMarkerObject();
    }

    public void set(VehicleMarkerList vehicleMarkers, int vehicleMarkerIndex)
    {
        Debug.info();

        // Indices above MAX_VEHICLES fall back to 0: 6 becomes 0, while 5 is kept.
        if(vehicleMarkerIndex >MAX_VEHICLES) vehicleMarkerIndex= 0;
        if(mVehicleMarkerIconIndex != vehicleMarkerIndex) {
            mVehicleMarkerIconIndex = vehicleMarkerIndex;
            // Dropping the cached bitmap makes the next redraw load the icon for the new index.
            mBitmap = null;
        }
        // A null list leaves the previously known markers untouched.
        if (vehicleMarkers != null && vehicleMarkers.getVehicleMarkers() != null)
        {
            final VehicleMarkers vehicleMarkersObject= new VehicleMarkers(vehicleMarkers.getVehicleMarkers());
            previousVehicleMarkers.updateAllMarkersFromCurrent(vehicleMarkersObject);
        }

    }

    public void redrawTrackingMarker(final GoogleMap googleMap)
    {

        if(mTrackingVehicleMarker == null)
            return;

        // With no cached icon, the marker is drawn only after the load succeeds; on failure
        // nothing is drawn and the next call tries the load again.
        if(mBitmap == null)
        {
            List<ImagePreference> vehicleMarkers = Settings.getInstance().getVehicleMarkers();
            ImagePreference vehicleMarkerImagePreference = vehicleMarkers.get(mVehicleMarkerIconIndex);
            Utility.LoadImageFromWeb(ApplicationInstance.getContext(), vehicleMarkerImagePreference, TRACKING_SCREEN_MARKER_ICON_WIDTH, TRACKING_SCREEN_MARKER_ICON_HEIGHT, getColor(), Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    if(bitmap != null) {
                        // Stores a mutable ARGB_8888 copy, which then serves as the shared icon.
                        mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        if (mTrackingVehicleMarker.getMarkerOptions() != null) {
                            // The anchor is set before updateMarker so that, on first add, the
                            // icon is centred on the vehicle position.
                            mTrackingVehicleMarker.getMarkerOptions().anchor(0.5f, 0.5f);
                            updateMarker(googleMap, mTrackingVehicleMarker);
                        }
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
        else
        {
            if (mTrackingVehicleMarker.getMarkerOptions() != null) {
                mTrackingVehicleMarker.getMarkerOptions().anchor(0.5f, 0.5f);
                updateMarker(googleMap, mTrackingVehicleMarker);
            }
        }
    }

    /**
     * The showVehicles flag decides between drawing every vehicle marker and removing every one of
     * them.
     */
    private void updateMarkerObjects(GoogleMap googleMap)
    {
        if(showVehicles)
        {
            List<MarkerObject> allMarkers = previousVehicleMarkers.getAllMarkers();
            if (allMarkers != null) {
                for (MarkerObject markerObject : allMarkers) {
                    updateMarker(googleMap, markerObject);
                }
            }
        }
        else
        {
            List<MarkerObject> allMarkers = previousVehicleMarkers.getAllMarkers();
            if (allMarkers != null && !allMarkers.isEmpty()) {
                for (MarkerObject markerObject : allMarkers)
                    markerObject.removeMarker();
                // Clears the list returned by getAllMarkers once each of its markers has been
                // taken off the map.
                allMarkers.clear();
            }
        }
    }

    private void updateMarker(GoogleMap googleMap, MarkerObject markerObject)
    {
        if(markerObject == null)
            return;

        MarkerOptions markerOptions = markerObject.getMarkerOptions();

        if(markerOptions == null)
            return;

        // Without a map, a bitmap, or when the marker is already placed, the MarkerObject handles
        // its own refresh; only the remaining case adds a new map marker.
        if(googleMap == null || markerObject.isAddedToMap() || mBitmap == null) {
            markerObject.updateMarker();
        }
        else
        {
            markerObject.setIcon(BitmapDescriptorFactory.fromBitmap(mBitmap));
            markerObject.setMarker(googleMap.addMarker(markerOptions));
            // Flagging the marker as added sends later calls down the updateMarker branch, so the
            // same object is never added twice.
            markerObject.setAddedToMap();
        }
    }

    /**
     * Shows the distance as the tracking marker's info-window title. For example, 750 in metric
     * gives the kilometre string with 0.75, 300 gives the metre string with 300, and 0 or less
     * hides the window.
     */
    public void setMarkerDistance(float markerDistanceVar)
    {
        // Nothing happens until the tracking marker has an actual map Marker.
        if(mTrackingVehicleMarker == null || mTrackingVehicleMarker.getMarker() == null)
            return;

        // add a distance label (if distance is positive)
        String labelText = "";
        if (markerDistanceVar > 0)
        {
            if (Settings.getInstance().getTranslatedSettings().isMetricDistanceUnits())
            {
                if (markerDistanceVar > MAX_DISTANCE_FOR_METRES)
                {
                    labelText = ApplicationInstance.getContext().getString(R.string.tracking_screen_distance_kilometres, markerDistanceVar / KILOMETRES_TO_METRES_DIVISOR);
                }
                else
                {
                    labelText = ApplicationInstance.getContext().getString(R.string.tracking_screen_distance_metres, markerDistanceVar);
                }
            }
            else
            {
                // Non-metric users get the value passed through Utility.getDistanceInMiles.
                labelText = ApplicationInstance.getContext().getString(R.string.tracking_screen_distance_miles, Utility.getDistanceInMiles(markerDistanceVar));
            }
        }

        if(labelText.equals(""))
        {
            mTrackingVehicleMarker.getMarker().hideInfoWindow();
        }
        else
        {
            mTrackingVehicleMarker.getMarker().setTitle(labelText);
            mTrackingVehicleMarker.getMarker().showInfoWindow();
        }

    }

    public void redrawMarkers(final GoogleMap googleMap)
    {
        Debug.info();
        if(mBitmap == null) {
            // Clamps the index to the list of icon images: with 3 entries, an index of 5 becomes 2
            // and -1 becomes 0.
            if(mVehicleMarkerIconIndex < 0) mVehicleMarkerIconIndex = 0;
            if(mVehicleMarkerIconIndex >= Settings.getInstance().getVehicleMarkers().size()) mVehicleMarkerIconIndex = Settings.getInstance().getVehicleMarkers().size()-1;

            List<ImagePreference> vehicleMarkers = Settings.getInstance().getVehicleMarkers();
            final ImagePreference vehicleMarkerImagePreference = vehicleMarkers.get(mVehicleMarkerIconIndex);
            Utility.LoadImageFromWeb(ApplicationInstance.getContext(), vehicleMarkerImagePreference, MARKER_ICON_WIDTH, MARKER_ICON_HEIGHT, getColor(), Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    if(bitmap != null) {
                        mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // The markers are redrawn, or hidden, only after the icon arrives, so a
                        // hide request also waits for a successful load.
                        updateMarkerObjects(googleMap);
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
        else
        {
            updateMarkerObjects(googleMap);
        }
    }

    /**
     * Stores the flag before redrawing, because updateMarkerObjects reads it to decide whether to
     * draw or remove.
     */
    public void setShowVehicles(boolean showVehicles, GoogleMap googleMap) {
        this.showVehicles = showVehicles;
        redrawMarkers(googleMap);
    }

    /**
     * Returns the tint for the current index, built by prefixing "#" to the specification's colour
     * (for example "FF0000" becomes "#FF0000"). It stays black when there is no entry for the
     * index or the text can't be parsed.
     */
    private int getColor()
    {
        int color = Color.BLACK;
        try
        {
            if(Settings.getInstance().getVehicleSpecifications() != null && Settings.getInstance().getVehicleSpecifications().size() > mVehicleMarkerIconIndex) {
                TranslatedSettings.VehicleSpecifications vehicleSpecifications = Settings.getInstance().getVehicleSpecifications().get(mVehicleMarkerIconIndex);
                color = Color.parseColor("#" + vehicleSpecifications.getColor());
            }
        } catch (IllegalArgumentException ignored) {}
        return color;
    }
}
