package com.ralvirex.premiumapp3.ui.datatype;

import com.ralvirex.premiumapp3.feed.VehicleMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VehicleMarkers
{
    private Map<String, MarkerObject> mTaxiMarkerObjects = new HashMap<>();
    
    public VehicleMarkers()
    {

    }
    
    public VehicleMarkers(List<VehicleMarker> vehicleMarkers)
    {
        for (VehicleMarker marker : vehicleMarkers)
        {
            // Keyed by call sign; a repeated call sign keeps only the last vehicle.
            mTaxiMarkerObjects.put(marker.getVehicleCallSign(), new MarkerObject(marker));
        }
    }
    
    public void clear()
    {
        mTaxiMarkerObjects.clear();
    }

    public MarkerObject getMarkerObject(String callSign)
    {
        return mTaxiMarkerObjects.get(callSign);
    }
        
    public Set<String> getKeySet()
    {
        return mTaxiMarkerObjects.keySet();
    }
    
    /**
     * Expects the call sign to be present already; a missing one throws NullPointerException here.
     */
    private void updateExistingMarker(MarkerObject taxiMarkerUpdate)
    {
        String callSign = taxiMarkerUpdate.getCallSign();
        
        MarkerObject taxiMarkerObject = mTaxiMarkerObjects.get(callSign);
        
        taxiMarkerObject.performUpdate(taxiMarkerUpdate);
        
        // The map already holds this same object, so this put changes nothing.
        mTaxiMarkerObjects.put(callSign, taxiMarkerObject);
    }
    
    private void removeVehicleMarker(String callSign)
    {
        mTaxiMarkerObjects.get(callSign).removeMarker();
        mTaxiMarkerObjects.remove(callSign);
    }
    
    /**
     * Consumes the argument: matched entries are removed from currentTaxiMarkers, leaving only new
     * vehicles to add afterwards.
     */
    public void updateAllMarkersFromCurrent(VehicleMarkers currentTaxiMarkers)
    {
        // get a list of our current callsigns
        Set<String> cachedTaxiCallsigns = getKeySet();
        
        // we need to update any existing markers and get rid of any non existing
        List<String> markersToBeRemoved = new ArrayList<>();
        
        // go through all of our cached markers and compare to see which ones don't exist anymore
        for (String callSign : cachedTaxiCallsigns)
        {
            // if we have a current marker in our new list, then perform the update on our cached one
            if (currentTaxiMarkers.getKeySet().contains(callSign))
            {
                // Removal happens on the other map, so iterating our own key set stays valid; our
                // own removals wait for the second loop to avoid ConcurrentModificationException.
                updateExistingMarker(currentTaxiMarkers.getMarkerObject(callSign));
                
                // remove the marker from our current markers, it has already been applied to the cached one
                currentTaxiMarkers.removeVehicleMarker(callSign);
            }
            else
            {
                // this marker is no longer in range, mark it for deletion.
                markersToBeRemoved.add(callSign);
            }
        }
        
        // now remove all of the items that no longer exist
        for (String callSign : markersToBeRemoved)
        {
            removeVehicleMarker(callSign);
        }
        
        // and add all of the new markers that don't exist in the cached list
        for (String callSign : currentTaxiMarkers.getKeySet())
        {
            VehicleMarker vehicleMarkerToBeAdded = currentTaxiMarkers.getMarkerObject(callSign).getVehicleDetails();
            // New vehicles get a fresh MarkerObject with no map Marker; the caller must add it to
            // the map and set it.
            mTaxiMarkerObjects.put(callSign, new MarkerObject(vehicleMarkerToBeAdded));
        }
    }
    
    public List<MarkerObject> getAllMarkers()
    {
        List<MarkerObject> markers = new ArrayList<>();
        markers.addAll(mTaxiMarkerObjects.values());
        return markers;
    }
}
