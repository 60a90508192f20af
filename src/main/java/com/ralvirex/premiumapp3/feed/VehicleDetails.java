/*
 * Stores one assigned vehicle's booking, driver, vehicle and position data as read from JSON by
 * Gson. The class implements Parcelable so the record can be passed between Android components:
 * writeToParcel writes every field, and the Parcel constructor reads them back in exactly the same
 * order. getTaxiMarker copies the position, heading and call sign into a new VehicleMarker, and
 * getTaxiMarkerObject wraps that marker for the map. setVehicleLatLngHeading updates the stored
 * position, which later markers then pick up.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.ui.datatype.MarkerObject;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
*
* this class contains the vehicle, driver and booking details of an assigned vehicle, used to display its marker on the map.
*/

public class VehicleDetails implements Parcelable
{
	@SerializedName("AuthorizationReference")
	String authorizationReference;
	
	@SerializedName("BookingId")
	long bookingId;
	
	@SerializedName("BookingReference")
	String bookingReference;
	
	@SerializedName("CabExchangeVendorId")
	String cabExchangeVendorId;
	
	@SerializedName("CarDetailsId")
	long CarDetailsId;
	
	@SerializedName("Distance")
	float distance;
	
	@SerializedName("DriverCallSign")
	String driverCallSign;
	
	@SerializedName("DriverForename")
	String driverForename;
	
	@SerializedName("DriverSurname")
	String driverSurname;
	
	@SerializedName("DriverTelephoneNumber")
	String driverTelephoneNumber;
	
	@SerializedName("EtaSeconds")
	long etaSeconds;
	
	@SerializedName("ImageEncoded")
	String imageEncoded;
	
	@SerializedName("ImageFormat")
	String imageFormat;
	
	@SerializedName("ImageHeight")
	int imageHeight;
	
	@SerializedName("ImageWidth")
	int imageWidth;
	
	@SerializedName("LocationDateTime")
	String locationDateTime;
	
	@SerializedName("Heading")
	float heading;
	
	@SerializedName("LocationLatitude")
	double locationLatitude;
	
	@SerializedName("LocationLongitude")
	double locationLongitude;
	
	@SerializedName("TaxiLicenceNumber")
	String taxiLicenseNumber;
	
	@SerializedName("VehicleCallSign")
	String vehicleCallSign;
	
	@SerializedName("VehicleColour")
	String vehicleColour;
	
	@SerializedName("VehicleMake")
	String vehicleMake;
	
	@SerializedName("VehicleModel")
	String vehicleModel;
	
	@SerializedName("VehicleRegistrationNumber")
	String vehicleRegistrationNumber;
	
	public String getDriverName()
	{
		// Joins the two names with a space; Java string joining turns a missing name into the text
		// "null", e.g. "null Smith".
		return (driverForename + " " + driverSurname);
	}
	
	public String getVehicleModel()
	{
		return vehicleModel;
	}
	
	public String getVehicleMake()
	{
		return vehicleMake;
	}
	
	public String getVehicleRegistrationNumber()
	{
		return vehicleRegistrationNumber;
	}
	
	public LatLng getVehicleLatLng()
	{
		// A new LatLng is built on each call from the two stored doubles.
		return new LatLng(locationLatitude, locationLongitude);
	}
	
	public float getVehicleHeading()
	{
		return heading;
	}
	
	public String getVehicleCallSign()
	{
		return vehicleCallSign;
	}
	
	public String getDriverTelephoneNumber()
	{
		return driverTelephoneNumber;
	}
	
	public void setVehicleLatLngHeading(LatLng latLng, float heading)
	{
		// latLng is dereferenced, so a null argument throws; the heading is stored as given.
		this.locationLatitude = latLng.latitude;
		this.locationLongitude = latLng.longitude;
		this.heading = heading;
	}
	
	public VehicleMarker getTaxiMarker()
	{
		// Each call builds a separate marker, so later changes to this record do not reach a
		// marker already returned.
		VehicleMarker vehicleMarker = new VehicleMarker();

		vehicleMarker.setVehicleLatLng(getVehicleLatLng());
		vehicleMarker.setVehicleHeading(getVehicleHeading());
		
		// The icon index is always 0 here, and the marker's type and category keep their defaults
		// (0 and null).
		vehicleMarker.setVehicleIconIndex(0);
		vehicleMarker.setVehicleCallSign(getVehicleCallSign());

		return vehicleMarker;
	}
	
	public MarkerObject getTaxiMarkerObject()
	{
		// Builds a new marker through getTaxiMarker and wraps it.
		return new MarkerObject(getTaxiMarker());
	}
	
	//implementation for the parcelable interface
	protected VehicleDetails(Parcel in)
	{
		// Reads must follow the exact type and order used in writeToParcel; a reordered or skipped
		// field shifts every later value.
		authorizationReference = in.readString();
		bookingId = in.readLong();
		bookingReference = in.readString();
		cabExchangeVendorId = in.readString();
		CarDetailsId = in.readLong();
		distance = in.readFloat();
		driverCallSign = in.readString();
		driverForename = in.readString();
		driverSurname = in.readString();
		driverTelephoneNumber = in.readString();
		etaSeconds = in.readLong();
		imageEncoded = in.readString();
		imageFormat = in.readString();
		imageHeight = in.readInt();
		imageWidth = in.readInt();
		locationDateTime = in.readString();
		heading = in.readFloat();
		locationLatitude = in.readDouble();
		locationLongitude = in.readDouble();
		taxiLicenseNumber = in.readString();
		vehicleCallSign = in.readString();
		vehicleColour = in.readString();
		vehicleMake = in.readString();
		vehicleModel = in.readString();
		vehicleRegistrationNumber = in.readString();
	}
	
	/**
	 * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<VehicleDetails> CREATOR = new Parcelable.Creator<VehicleDetails>()
	{
		@Override
		public VehicleDetails createFromParcel(Parcel in) 
		{
			return new VehicleDetails(in);
		}
		
		@Override
		public VehicleDetails[] newArray(int size) 
		{
			return new VehicleDetails[size];
		}
	};
	
	@Override
	public int describeContents() 
	{
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int param) 
	{
		// Adding a field here needs a matching read at the same place in the Parcel constructor.
		dest.writeString(authorizationReference);
		dest.writeLong(bookingId);
		dest.writeString(bookingReference);
		dest.writeString(cabExchangeVendorId);
		dest.writeLong(CarDetailsId);
		dest.writeFloat(distance);
		dest.writeString(driverCallSign);
		dest.writeString(driverForename);
		dest.writeString(driverSurname);
		dest.writeString(driverTelephoneNumber);
		dest.writeLong(etaSeconds);
		dest.writeString(imageEncoded);
		dest.writeString(imageFormat);
		dest.writeInt(imageHeight);
		dest.writeInt(imageWidth);
		dest.writeString(locationDateTime);
		dest.writeFloat(heading);
		dest.writeDouble(locationLatitude);
		dest.writeDouble(locationLongitude);
		dest.writeString(taxiLicenseNumber);
		dest.writeString(vehicleCallSign);
		dest.writeString(vehicleColour);
		dest.writeString(vehicleMake);
		dest.writeString(vehicleModel);
		dest.writeString(vehicleRegistrationNumber);
	}
}
