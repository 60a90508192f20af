/*
 * Holds the vehicle markers and ETA data for one vehicle specification, together with the
 * timestamps that decide when they are stale. Three timestamps track the last list response, an
 * in-flight request and the last route ETA; the request and marker windows are 30 s, and the route
 * ETA window is 60 s. getRouteEta combines ETA age, list emptiness, national-zone status and the
 * configured maximum direct ETA into either the ETA or a negative status code.
 * updateVehicleMarkers merges a freshly parsed list into this one. The centre point decides
 * whether the ETA is invalidated and, once computed, whether the list counts as national.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Location;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VehicleMarkerList 
{
	@SerializedName("VehicleMarkers")
	private List<VehicleMarker> vehicleMarkers;
	
	@SerializedName("ETA")
	ETADetails etaDetails;
	
	@SerializedName("AverageEta")
	int averageEta;
	
	private long vehicle_markers_response_timestamp;
	private long vehicle_markers_request_timestamp;
	private long route_eta_timestamp;
	
	/**
	 * Starts as ETA_STALE, so until setRouteEta runs, getRouteEta returns a negative code.
	 */
	private long routeEta = ETA_STALE;
	private LatLng etaCentrePoint;
	private LatLng vehicleCentrePoint;
	private int vehicleSpecificationId;
	/**
	 * Null means not yet computed; isNationalZone fills it on first use.
	 */
	private Boolean nationalZone = null;
	
	private static final int REQUEST_TIMEOUT_MS				= 30000;
	
	private static final long MARKER_LIFESPAN				= REQUEST_TIMEOUT_MS;
	private static final long ETA_LIFESPAN					= REQUEST_TIMEOUT_MS * 2;

	public static final int  LIST_STALE 					= -3;
	
	public static final int ETA_OUT_OF_RANGE				= -1;
	public static final int ETA_STALE						= -2;
	public static final int ETA_NO_VEHICLES_AVAILABLE		= -3;
	public static final int ETA_FAILED						= -4;
	
	/**
	 * distanceBetween writes the distance in metres into the array's first slot; on a tie vehicle1
	 * is returned.
	 */
	private VehicleMarker closestVehicleCalc(LatLng pickup, VehicleMarker vehicle1, VehicleMarker vehicle2)
	{
		float [] distanceToVehicles1 = new float[1];
		float [] distanceToVehicles2 = new float[1];
		
		Location.distanceBetween(pickup.latitude, pickup.longitude, vehicle1.latitude, vehicle1.longitude, distanceToVehicles1);
		Location.distanceBetween(pickup.latitude, pickup.longitude, vehicle2.latitude, vehicle2.longitude, distanceToVehicles2);
		
		return (distanceToVehicles1[0] > distanceToVehicles2[0]) ? vehicle2 : vehicle1;
	}
	
	/**
	 * Scans the list once and keeps the nearer of each marker and the best so far; because the
	 * current marker is passed first, a tie moves to the later marker. A null or empty list gives
	 * null.
	 */
	public VehicleMarker getClosestVehicle(LatLng pickup)
	{
		VehicleMarker found = null;
		
		if ( (vehicleMarkers != null) && vehicleMarkers.size() > 0 )
		{
			for (VehicleMarker vehicleMarker : vehicleMarkers)
			{
				if (found == null)
				{
					found = vehicleMarker;
					continue;
				}
				else
				{
					found = closestVehicleCalc(pickup, vehicleMarker, found);
				}
			}
		}
		return found;
	}
	
	public int getClosestVehicleEta(LatLng pickup)
	{
		this.getClosestVehicle(pickup);
		return 0;
	}
	
	public int getAverageETA()
	{
		return averageEta;
	}
	
	public ETADetails getEtaDetails()
	{
		return etaDetails;
	}
	
	public LatLng getEtaCentrePoint()
	{
		return etaCentrePoint;
	}
	
	public long getRouteEtaTimestamp()
	{
		return route_eta_timestamp;
	}
	
	/**
	 * Example with a fresh ETA of 1200 and a maximum of 900: in the local zone it returns
	 * ETA_OUT_OF_RANGE, and in a national zone it returns LIST_STALE. An ETA not above the maximum
	 * is returned as is; an empty or null list always gives ETA_NO_VEHICLES_AVAILABLE.
	 */
	public long getRouteEta()
	{
		long result = ETA_OUT_OF_RANGE;
		Calendar calendar = Calendar.getInstance();
		long current_time = calendar.getTimeInMillis();
		
		if ( (current_time - route_eta_timestamp) > ETA_LIFESPAN )
		{
			// Also writes the stale value back to routeEta, so later range checks compare against
			// the negative code.
			result = routeEta = ETA_STALE;
		}
		else
		{
			result = routeEta;
		}
			
		if ( (vehicleMarkers == null) || (vehicleMarkers.size() == 0) )
		{
			result = ETA_NO_VEHICLES_AVAILABLE;
		}
		else
		{
			if ( !isNationalZone() || !isEtaOutOfRangeInternal() )
			{
				if ( isEtaOutOfRangeInternal() )
					result = ETA_OUT_OF_RANGE;
			}
			else
				result = LIST_STALE;
		}

		return result;
	}
	
	public void setRouteEta(long eta, LatLng point)
	{
		Debug.info("ROUTE_ETA_SET");
		etaCentrePoint = point;
		routeEta = eta;
		Calendar calendar = Calendar.getInstance();
		// The timestamp drives both getRouteEta's 60 s window and isEtaStale's 30 s window.
		route_eta_timestamp = calendar.getTimeInMillis();
	}
	
	private boolean isEtaStaleInternal(long timestamp)
	{
		// Uses the 30 s marker lifespan with >=, so this turns true before getRouteEta starts
		// reporting ETA_STALE at 60 s.
		return (timestamp - route_eta_timestamp) >= MARKER_LIFESPAN;		
	}
	
	public boolean isEtaStale()
	{
		return isEtaStaleInternal(Calendar.getInstance().getTimeInMillis()); 
	}
	
	private boolean isEtaOutOfRangeInternal()
	{
		// Compares the stored ETA with the maximum from settings, in the same units; a stale
		// (negative) ETA is in range whenever that maximum is not negative.
		return Settings.getInstance().getTranslatedSettings().getMaxDirectETABeforeAverage() < routeEta;
	}
	
	public boolean isEtaOutOfRange()
	{
		return isEtaOutOfRangeInternal();
	}
	
	public List<VehicleMarker> getVehicleMarkers()
	{
		//will not return markers if ETA exceeds maximum and we're not in the local zone. Thus hiding out of range markers.
		if ( (Settings.getInstance().getTranslatedSettings().isNationalApp()) && (!LocationClient.getInstance().isInLocalZone(vehicleCentrePoint)) )
		{
			if (isEtaOutOfRangeInternal())
			{
				return new ArrayList<VehicleMarker>();
			}
		}
		return this.vehicleMarkers;
	}
	
	/**
	 * The other list's getVehicleMarkers applies its own zone filter, so an out-of-range national
	 * list copies in as empty. routeEta is copied but route_eta_timestamp is not, so the copied
	 * ETA ages from this list's last setRouteEta.
	 */
	public void updateVehicleMarkers(VehicleMarkerList vehicleMarkerList)
	{
		//this call will reset list refresh timer
		setListUpdated();
		vehicleCentrePoint = vehicleMarkerList.vehicleCentrePoint;
		vehicleMarkers = vehicleMarkerList.getVehicleMarkers();
		averageEta = vehicleMarkerList.getAverageETA();
		etaDetails = vehicleMarkerList.getEtaDetails();
		routeEta = vehicleMarkerList.routeEta;	
	}
	
	public LatLng getVehicleCentrePoint()
	{
		return vehicleCentrePoint;
	}
	
	public void setVehicleCentrePoint(LatLng vehicleCentrePoint)
	{
		//have we moved far enough in need of an update?
		if ( (vehicleCentrePoint != null) && (this.vehicleCentrePoint != null) )
		{
			float [] distanceToVehicles = new float[1];
			
			Location.distanceBetween(this.vehicleCentrePoint.latitude, this.vehicleCentrePoint.longitude, vehicleCentrePoint.latitude, vehicleCentrePoint.longitude, distanceToVehicles);
			// Only a move of more than 25 m invalidates the ETA; for example 30 m sets it stale
			// and 10 m keeps it.
			if (distanceToVehicles[0] > 25)
				routeEta = ETA_STALE;
		}
		else
			this.routeEta = ETA_STALE;
		
		this.vehicleCentrePoint = vehicleCentrePoint;
	}
	
	public int getVehicleSpecificationId()
	{
		return vehicleSpecificationId;
	}
	
	public void setVehicleSpecificationId(int vehicleSpecificationId)
	{
		this.vehicleSpecificationId = vehicleSpecificationId;
	}
	
 	private boolean isListStaleInternal(long timestamp)
	{
 		// The timestamp starts at 0, so a list is stale until setListUpdated first runs.
 		return (timestamp - vehicle_markers_response_timestamp) > MARKER_LIFESPAN;
	}
	
	public boolean isListStale()
	{
		return isListStaleInternal(Calendar.getInstance().getTimeInMillis());
	}
	
	public void setListUpdated()
	{
		Calendar calendar = Calendar.getInstance();
		vehicle_markers_response_timestamp = calendar.getTimeInMillis();
		// A received response ends the current request, so isRequesting becomes false.
		resetRequestState();
	}
	
	public void setRequestStart()
	{
		Calendar calendar = Calendar.getInstance();
		vehicle_markers_request_timestamp = calendar.getTimeInMillis();
	}
	
	public void resetRequestState()
	{
		vehicle_markers_request_timestamp = 0;
	}
	
	private boolean isRequestingInternal(long timestamp)
	{
		// After resetRequestState the timestamp is 0, which makes the gap huge and the result
		// false; within 30 s of setRequestStart it is true.
		return ( (timestamp - vehicle_markers_request_timestamp) < REQUEST_TIMEOUT_MS );
	}
	
	public boolean isRequesting()
	{
		return isRequestingInternal(Calendar.getInstance().getTimeInMillis());
	}
	
	public boolean isNationalZone()
	{
		if (nationalZone == null)
		{
			// Computed only once from the centre point at that moment; later calls to
			// setVehicleCentrePoint do not recompute it.
			nationalZone = !LocationClient.getInstance().isInLocalZone(vehicleCentrePoint);
		}
		return nationalZone;
	}
	
	public long getVehicleMarkersTimestamp()
	{
		return vehicle_markers_response_timestamp;
	}
}
