/*
 * Android Address subclass that carries an extra place ID. Its Parcel format is Address's own
 * format followed by the ID string. The CREATOR rebuilds the base through Address.CREATOR and the
 * copy constructor, then reads the ID.
 */
package com.ralvirex.premiumapp3.utils;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class PlacesAddress extends Address implements Parcelable
{
    //Place ID for this address
	private String mPlacesId;

	public PlacesAddress(
			Locale locale
			,String placesId)
	{
		super(locale);
		mPlacesId = placesId;
	}

	/**
	 * Copies only the locale, the address lines and the coordinates. Other Address fields, such as
	 * the country code, are lost, including across a Parcel round trip.
	 */
	public PlacesAddress(Address address)
	{
		super(address.getLocale());

		// The maximum index is inclusive; it is -1 when there are no lines, so the loop is
		// skipped.
		for (int index = 0; index <= address.getMaxAddressLineIndex(); index++)
		{
			setAddressLine(index, address.getAddressLine(index));
		}

		if (address.hasLatitude())
		{
			setLatitude(address.getLatitude());
		}

		if (address.hasLongitude())
		{
			setLongitude(address.getLongitude());
		}
	}

	public String getPlacesId()
	{
		return mPlacesId;
	}

    public static final Creator<PlacesAddress> CREATOR = new Creator<PlacesAddress>(){

		@Override
		public PlacesAddress createFromParcel(Parcel source)
		{
			Address address = Address.CREATOR.createFromParcel(source);
			PlacesAddress placesAddress = new PlacesAddress(address);
			// Must be read after the base Address, because writeToParcel writes it last.
			placesAddress.mPlacesId = source.readString();


			return placesAddress;
		}

		@Override
		public PlacesAddress[] newArray(int size)
		{
			return new PlacesAddress[size];
		}
	};

	@Override
	public void writeToParcel(Parcel parcel, int i)
    {
		super.writeToParcel(parcel, i);
		parcel.writeString(mPlacesId);
    }
}
