/*
 * Maps booking states read from JSON onto enum constants and turns each constant into localized
 * text. getStatusAsString looks up a string resource by the constant's ordinal in mappingArray and
 * resolves it through the application context.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.google.gson.annotations.SerializedName;

public enum BookingStatus {
    	
	@SerializedName("ANY")
	Any, 
	
	@SerializedName("CANCELLED")
	Cancelled, 
	
	@SerializedName("NOFARE")
	NoFare, 
	
	@SerializedName("STOPPED")
	Stopped, 
	
	@SerializedName("COMPLETED")
	Completed, 
	
	@SerializedName("BOOKEDNOTACTIVE")
	BookedNotActive, 
	
	@SerializedName("BOOKEDACTIVE")
	BookedActive, 
	
	@SerializedName("CONFIRMED")
	Confirmed, 
	
	@SerializedName("DISPATCHED")
	Dispatched, 
	
	@SerializedName("VEHICLEARRIVED")
	VehicleArrived, 
	
	@SerializedName("PASSENGERONBOARD")
	PassengerOnBoard, 
	
	@SerializedName("UNKNOWN")
	Unknown;
		
	
	/**
	 * Indexed by ordinal, so entries must stay in the same order as the constants above; for
	 * example, Completed has ordinal 4 and gets booking_status_completed. Adding or reordering a
	 * constant without changing this array shifts every label after it.
	 */
	static int[] mappingArray = new int[]{
		R.string.booking_status_any,
		R.string.booking_status_cancelled,
		R.string.booking_status_nofare,
		R.string.booking_status_stopped,
		R.string.booking_status_completed,
		R.string.booking_status_bookednotactive,
		R.string.booking_status_bookedactive,
		R.string.booking_status_bookedconfirmed,
		R.string.booking_status_bookeddispatched,
		R.string.booking_status_booked_vehiclearrived,
		R.string.booking_status_booked_passengeronboard,		
		R.string.booking_status_unknown};
			
	
	public static String getStatusAsString(BookingStatus bs)
	{
		int i = mappingArray[bs.ordinal()];
		return ApplicationInstance.getContext().getString(i);
	}
}
