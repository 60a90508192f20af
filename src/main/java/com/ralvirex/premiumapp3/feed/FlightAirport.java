/*
 * Holds one airport's codes, names, coordinates and UTC offset, mapped from JSON by Gson through
 * the SerializedName keys. It can be written to and rebuilt from a Parcel, which lets it travel
 * inside FlightDetails.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlightAirport implements Parcelable {
    @SerializedName("CityCode")
    public String cityCode;
    @SerializedName("CityName")
    public String cityName;
    @SerializedName("Code")
    public String code;
    @SerializedName("CountryCode")
    public String countryCode;
    @SerializedName("CountryName")
    public String countryName;
    /**
     * If the JSON lacks these keys, latitude and longitude stay at their default of 0.0.
     */
    @SerializedName("Latitude")
    public double latitude;
    @SerializedName("Longitude")
    public double longitude;
    @SerializedName("Name")
    public String name;
    @SerializedName("RegionName")
    public String regionName;
    @SerializedName("UtcOffsetHours")
    public float utcOffsetHours;

    public FlightAirport(){

    }

    /**
     * Must read exactly what writeToParcel writes, in the same order and with the same types: five
     * strings, two doubles, two strings, then a float. Any mismatch shifts every later field.
     */
    public FlightAirport(Parcel in) {
        cityCode = in.readString();
        cityName = in.readString();
        code = in.readString();
        countryCode = in.readString();
        countryName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        name = in.readString();
        regionName = in.readString();
        utcOffsetHours = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cityCode);
        out.writeString(cityName);
        out.writeString(code);
        out.writeString(countryCode);
        out.writeString(countryName);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeString(name);
        out.writeString(regionName);
        out.writeFloat(utcOffsetHours);
    }

    public static Creator<FlightAirport> CREATOR =
            new ClassLoaderCreator<FlightAirport>() {

                @Override
                public FlightAirport createFromParcel(Parcel source,
                                                      ClassLoader loader) {
                    // Only primitives and strings are read, so the supplied loader is not used.
                    return createFromParcel(source);
                }

                @Override
                public FlightAirport createFromParcel(Parcel source) {
                    return new FlightAirport(source);
                }

                @Override
                public FlightAirport[] newArray(int size) {

                    return new FlightAirport[size];
                }

            };
}
