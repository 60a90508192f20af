/*
 * Holds one vehicle marker on the map: call sign, type, category, position, heading and further
 * vehicle data read by Gson from JSON. Setters and getters move position and heading through
 * LatLng and float values. A separate icon index, set by the app, chooses which icon draws the
 * marker. The class is used both for markers in a vehicle list and for markers built from an
 * assigned vehicle's details.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.debug.Debug;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class VehicleMarker
{	
	/**
	 * Has no SerializedName, so Gson matches it by its field name; markers built from vehicle
	 * details set it to 0.
	 */
	int vehicleIconIndex;
	
	@SerializedName("Callsign")
	String callsign;
	
	@SerializedName("VehicleType")
	int vehicleType;
	
	@SerializedName("VehicleCategory")
	String vehicleCategory;
	
	@SerializedName("Latitude")
	double latitude;
	
	@SerializedName("Longitude")
	double longitude;
	
	@SerializedName("Heading")
	float heading;
	
	@SerializedName("Registration")
	String registration;
	
	@SerializedName("Speed")
	String speed;
	
	@SerializedName("UpdateTime")
	String updateTime;
	
	@SerializedName("VendorId")
	String vendorId; 
	
	@SerializedName("PlateNumber")
	String plateNumber;
	
	public void setVehicleCallSign(String callSign)
	{
		this.callsign = callSign;
	}
	
	public String getVehicleCallSign()
	{
		return callsign;
	}
	
	public void setVehicleLatLng(LatLng latLng)
	{
		// Both coordinates are copied out of latLng, so a null argument throws.
		this.latitude = latLng.latitude;
		this.longitude = latLng.longitude;
	}
	
	public LatLng getVehicleLatLng()
	{
		// A new LatLng is built on each call from the stored coordinates.
		return new LatLng(latitude, longitude);
	}
	
	public void setVehicleHeading(float heading)
	{
		this.heading = heading;
	}
	
	public void setVehicleType(int vehicleType)
	{
		this.vehicleType = vehicleType;
	}
	
	public int getVehicleType()
	{
		return vehicleType;
	}
	
	public void setVehicleCategory(String vehicleCategory)
	{
		this.vehicleCategory = vehicleCategory;
	}
	
	public String getVehicleCategory()
	{
		return this.vehicleCategory;
	}
	
	public float getVehicleHeading()
	{
		return heading;
	}
	
	public void setVehicleIconIndex(int index)
	{
		this.vehicleIconIndex = index;
	}
	
	public int getVehicleIconIndex()
	{
		// Writes a debug line on every call, including calls made while drawing.
		Debug.info("vehicle icon index = " + this.vehicleIconIndex);
		return vehicleIconIndex;
	}
}
