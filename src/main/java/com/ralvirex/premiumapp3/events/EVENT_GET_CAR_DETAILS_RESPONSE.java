/*
 * Wraps a car details response and exposes driver and vehicle fields from its payload content, the
 * vehicle position, heading and ETA, and a map marker built from them. Position and heading are
 * read only on success and otherwise return null and -1. The driver and vehicle getters
 * dereference the payload directly and need it present.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetCarDetails;
import com.ralvirex.premiumapp3.feed.VehicleDetails;
import com.ralvirex.premiumapp3.feed.VehicleMarker;
import com.ralvirex.premiumapp3.ui.datatype.MarkerObject;
import com.google.android.gms.maps.model.LatLng;

public class EVENT_GET_CAR_DETAILS_RESPONSE {

	final GetCarDetails mGetCarDetails;

	public EVENT_GET_CAR_DETAILS_RESPONSE(GetCarDetails getCarDetails) {
		mGetCarDetails = getCarDetails;
	}

	public String getDriverName() {
		return mGetCarDetails.payload.content.getDriverName();
	}

	public String getCarRegistration() {
		return mGetCarDetails.payload.content.getVehicleRegistrationNumber();
	}

	public String getCarMake() {
		return mGetCarDetails.payload.content.getVehicleMake();
	}

	public String getCarModel() {
		return mGetCarDetails.payload.content.getVehicleModel();
	}

	public LatLng getVehicleLatLng() {
		return mGetCarDetails.isSuccess() ? mGetCarDetails.getVehicleLatLng(): null;
	}

	public String getDriverTelephoneNumber() {
		return mGetCarDetails.payload.content.getDriverTelephoneNumber();
	}

	public float getVehicleHeading() {
		return mGetCarDetails.isSuccess() ? mGetCarDetails.getVehicleHeading():-1;
	}

	public Long getETAMinutes() {
		return mGetCarDetails.getETAMinutes();
	}

	/**
	 * Builds a new marker on each call from position, heading and call sign, with the icon index
	 * fixed at 0. Unlike the position and heading getters, it does not check for success.
	 */
	public VehicleMarker getTaxiMarker() {
        VehicleMarker vehicleMarker = new VehicleMarker();
        vehicleMarker.setVehicleLatLng(mGetCarDetails.getVehicleLatLng());
        vehicleMarker.setVehicleHeading(mGetCarDetails.getVehicleHeading());
        vehicleMarker.setVehicleIconIndex(0);
        vehicleMarker.setVehicleCallSign(mGetCarDetails.getVehicleCallSign());
        return vehicleMarker;
	}
	
	/**
	 * Wraps a fresh marker from getTaxiMarker, so two calls give distinct objects.
	 */
	public MarkerObject getTaxiMarkerObject() {
		return new MarkerObject(this.getTaxiMarker());
	}

	/**
	 * The only getter here that tolerates a null response or payload, returning null instead.
	 */
	public VehicleDetails getVehicleDetails(){
		return (mGetCarDetails != null && mGetCarDetails.payload != null) ? mGetCarDetails.payload.content : null;
	}
}
