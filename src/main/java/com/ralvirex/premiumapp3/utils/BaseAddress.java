/*
 * Holds a destination address as five strings: latitude, longitude, two display lines and an
 * unedited first line. Gson maps it to and from JSON keys such as "Latitude", and it can be sent
 * between Android components as a Parcelable, rebuilt through CREATOR.
 */
package com.ralvirex.premiumapp3.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseAddress implements Parcelable {

    @SerializedName("Latitude")
    public String latitude = "destination latitude Debug";

    @SerializedName("Longitude")
    public String longitude = "destination longitude Debug";

    @SerializedName("FirstLine")
    public String firstLine = "destination firstLine Debug";

    @SerializedName("SecondLine")
    public String secondLine = "destination secondLine Debug";

    @SerializedName("OriginalFirstLine")
    public String originalFirstLine = "destination originalFirstLine Debug";

    /**
     * Reads the strings in exactly the order writeToParcel writes them, so a new field must go at
     * the same position in both methods.
     */
    protected BaseAddress(Parcel in) {
        latitude = in.readString();
        longitude = in.readString();
        firstLine = in.readString();
        secondLine = in.readString();
        originalFirstLine = in.readString();
    }

    public static final Creator<BaseAddress> CREATOR = new Creator<BaseAddress>() {
        @Override
        public BaseAddress createFromParcel(Parcel in) {
            return new BaseAddress(in);
        }

        @Override
        public BaseAddress[] newArray(int size) {
            return new BaseAddress[size];
        }
    };

    /**
     * Used by Gson and other callers; every field keeps its initial debug string until it is
     * overwritten.
     */
    public BaseAddress() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(firstLine);
        parcel.writeString(secondLine);
        parcel.writeString(originalFirstLine);
    }
}
