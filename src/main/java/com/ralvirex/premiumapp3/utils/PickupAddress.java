/*
 * Parcelable address record built from an Android Address, with Gson names Source and PlaceId for
 * this class's fields. The Parcel constructor reads the BaseAddress fields, then source, then
 * placeId, in the same order writeToParcel writes them; both must change together.
 */
package com.ralvirex.premiumapp3.utils;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PickupAddress extends BaseAddress implements Parcelable
{
	@SerializedName("Source")
	String source;
	@SerializedName("PlaceId")
	String placeId;

	public String getFirstLine(Address address)
	{
		// getAddressLine returns null when the Address has no such line, so the first or second
		// line may be null.
		return address.getAddressLine(0);
	}

	public String getSecondLine(Address address)
	{
		return address.getAddressLine(1);
	}

	/**
	 * Fills every field with fixed placeholder text, including the coordinates, which are stored
	 * as strings.
	 */
	public PickupAddress()
	{
		originalFirstLine = "originalFirstLine Debug";
		firstLine = "firstLine Debug";
		secondLine = "secondLine Debug";
		latitude = "latitude Debug";
		longitude = "longitude Debug";
		source = "GOOGLE_GEOCODE_SOURCE";
	}

	public PickupAddress(Address address)
	{
		originalFirstLine = getFirstLine(address);
		firstLine = originalFirstLine;
		secondLine = getSecondLine(address);
		latitude = String.valueOf(address.getLatitude());
		longitude = String.valueOf(address.getLongitude());
		source = "GOOGLE_GEOCODE_SOURCE";
	}

	public PickupAddress(Address address, String first_line)
	{
		originalFirstLine = getFirstLine(address);
		firstLine = first_line;
		secondLine = getSecondLine(address);
		latitude = String.valueOf(address.getLatitude());
		longitude = String.valueOf(address.getLongitude());
		source = "GOOGLE_GEOCODE_SOURCE";
	}


	public static final Creator<PickupAddress> CREATOR = new Creator<PickupAddress>()
	{
		@Override
		public PickupAddress createFromParcel(Parcel in)
		{
			return new PickupAddress(in);
		}

		@Override
		public PickupAddress[] newArray(int size)
		{
			return new PickupAddress[size];
		}
	};

	/**
	 * None of the other constructors set placeId; only this one fills it.
	 */
	protected PickupAddress(Parcel in)
	{
		super(in);
		source = in.readString();
		placeId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(source);
		dest.writeString(placeId);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
}
