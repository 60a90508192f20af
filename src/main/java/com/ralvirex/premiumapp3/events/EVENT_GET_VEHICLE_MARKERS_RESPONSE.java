/*
 * Wraps a vehicle markers response and reads the marker list, average ETA and ETA details from its
 * payload content. Every getter dereferences the response, payload and content, so all three must
 * be present.
 */
package com.ralvirex.premiumapp3.events;

import android.location.Location;

import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers;
import com.ralvirex.premiumapp3.feed.VehicleMarker;
import com.ralvirex.premiumapp3.feed.VehicleMarkerList;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class EVENT_GET_VEHICLE_MARKERS_RESPONSE {

	private final GetVehicleMarkers mVehicleMarkers;

	public EVENT_GET_VEHICLE_MARKERS_RESPONSE(GetVehicleMarkers vehicleMarkers) {
		mVehicleMarkers = vehicleMarkers;
	}

	public VehicleMarkerList getVehicleMarkers(){
		return mVehicleMarkers.payload.content;
	}

	public List<VehicleMarker> getTaxiLocations() {
		return mVehicleMarkers.payload.content.getVehicleMarkers();
	}

	public int getETA() {
		return mVehicleMarkers.payload.content.getAverageETA();
	}

	public ETADetails getETADetails() {
		return mVehicleMarkers.payload.content.getEtaDetails();
	}

	/**
	 * Needs the marker list to be non-null; an empty list gives false.
	 */
	public boolean hasVehicles() {
		return mVehicleMarkers.payload.content.getVehicleMarkers().size() > 0;
	}

	public int getETAClosestVehicle(Location pickupLocation) {
		mVehicleMarkers.payload.content.getClosestVehicle(new LatLng(pickupLocation.getLatitude(),pickupLocation.getLongitude()));
		return -1;
	}

}
