/*
 * Carries a latitude/longitude pair decoded from the JSON fields Latitude and Longitude, and is
 * Parcelable so it can be nested inside a coverage element's parcel.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CabXOperatorCoverageCentre implements Parcelable {

	@SerializedName("Latitude")
	public double latitude;
	
	@SerializedName("Longitude")
	public double longitude;

    /**
     * Reads latitude before longitude, matching writeToParcel; changing the order on either side
     * would swap the coordinates.
     */
    protected CabXOperatorCoverageCentre(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public static final Parcelable.Creator<CabXOperatorCoverageCentre> CREATOR = new Parcelable.Creator<CabXOperatorCoverageCentre>() {
        @Override
        public CabXOperatorCoverageCentre createFromParcel(Parcel source) {
            return new CabXOperatorCoverageCentre(source);
        }

        @Override
        public CabXOperatorCoverageCentre[] newArray(int size) {
            return new CabXOperatorCoverageCentre[size];
        }
    };
}
