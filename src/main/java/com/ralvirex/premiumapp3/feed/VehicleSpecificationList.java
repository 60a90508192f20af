/*
 * Keeps one VehicleMarkerList for each integer key, where callers pass a vehicle specification.
 * put merges a new list into the stored one while that one's route ETA is still fresh, and
 * otherwise replaces it and marks the new list as just updated.
 */
package com.ralvirex.premiumapp3.feed;

import java.util.HashMap;

public class VehicleSpecificationList 
{
	private HashMap<Integer, VehicleMarkerList> vehicleMarkerSets = new HashMap<Integer, VehicleMarkerList>();
	
	public void put(int key, VehicleMarkerList value)
	{
		VehicleMarkerList vehicleMarkersList = vehicleMarkerSets.get(key);
		// The merge keeps the existing object, so references held elsewhere still see the new
		// markers; with no entry, or an ETA 30 s or older, the new list replaces it.
		if ( vehicleMarkersList != null && (!vehicleMarkersList.isEtaStale()) )
		{
			vehicleMarkersList.updateVehicleMarkers(value);
		}
		else
		{
			vehicleMarkerSets.remove(key);
			vehicleMarkerSets.put(key,  value);
			// Stamps the response time and clears any in-flight request state on the list just
			// stored.
			value.setListUpdated();
		}
	}
	
	public VehicleMarkerList get(int key)
	{
		return vehicleMarkerSets.get(key);
	}
}
