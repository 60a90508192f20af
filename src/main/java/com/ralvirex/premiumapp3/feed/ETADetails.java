/*
 * Carries ETA figures in seconds and a flag for whether a specific booking time is allowed. Gson
 * reads them from JSON into private fields, which are exposed only through getters. The object can
 * also pass between components as a Parcel, written and read in one fixed order.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ETADetails implements Parcelable {
    @SerializedName("AverageETAInSeconds")
    private int averageETAInSeconds;

    @SerializedName("MaximumAsapETAInSeconds")
    private int maximumAsapETAInSeconds;

    @SerializedName("MinimumAsapETAInSeconds")
    private int minimumAsapETAInSeconds;

    @SerializedName("SpecificBookingAllowed")
    private boolean specificBookingAllowed;

    public int getAverageETAInSeconds(){
        return averageETAInSeconds;
    }

    public int getMaximumAsapETAInSeconds(){
        return maximumAsapETAInSeconds;
    }

    public int getMinimumAsapETAInSeconds(){
        return minimumAsapETAInSeconds;
    }

    public boolean isSpecificBookingAllowed(){
        return specificBookingAllowed;
    }


    /**
     * The boolean travels as a byte: 1 for true and 0 for false, and any non-zero byte reads back
     * as true. The four reads must keep the same order as writeToParcel.
     */
    protected ETADetails(Parcel in) {
        averageETAInSeconds = in.readInt();
        maximumAsapETAInSeconds = in.readInt();
        minimumAsapETAInSeconds = in.readInt();
        specificBookingAllowed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(averageETAInSeconds);
        dest.writeInt(maximumAsapETAInSeconds);
        dest.writeInt(minimumAsapETAInSeconds);
        dest.writeByte((byte) (specificBookingAllowed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by name to rebuild an ETADetails from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ETADetails> CREATOR = new Creator<ETADetails>() {
        @Override
        public ETADetails createFromParcel(Parcel in) {
            return new ETADetails(in);
        }

        @Override
        public ETADetails[] newArray(int size) {
            return new ETADetails[size];
        }
    };
}
