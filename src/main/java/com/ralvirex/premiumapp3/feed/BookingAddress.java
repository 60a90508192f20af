/*
 * Holds a booking's pickup or destination address as Gson reads it, and passes it between screens
 * as a Parcelable whose constructor reads back, in the same order, what writeToParcel writes.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * Pickup or destination address of a booking record, deserialized by Gson from the server names.
 */
public class BookingAddress implements Parcelable {

    @SerializedName("FirstLine")
    String firstLine;

    @SerializedName("Latitude")
    double latitude;

    @SerializedName("Longitude")
    double longitude;

    public String getAddressFirstLine() {
        return firstLine;
    }

    public LatLng getLatLong() {
        // A new LatLng is built on each call; a coordinate missing from the response stays 0, so
        // such an address maps to 0,0.
        return new LatLng(latitude, longitude);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BookingAddress(Parcel in) {
        firstLine = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // firstLine may be null; writeString carries a null string.
        dest.writeString(firstLine);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild addresses, such as the from and to addresses
     * read back inside a BookingContent.
     */
    public static final Parcelable.Creator<BookingAddress> CREATOR = new Parcelable.Creator<BookingAddress>() {
        @Override
        public BookingAddress createFromParcel(Parcel in) {
            return new BookingAddress(in);
        }

        @Override
        public BookingAddress[] newArray(int size) {
            return new BookingAddress[size];
        }
    };
}
