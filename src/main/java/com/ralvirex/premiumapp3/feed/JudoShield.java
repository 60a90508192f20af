/*
 * Parcelable pair of a consumer location and client device details, rebuilt field by field from a
 * parcel.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

public class JudoShield implements Parcelable {

    /**
     * Initialised at declaration so the parcel constructor can assign into them straight away.
     */
    public Location consumerLocation = new Location();
    public com.ralvirex.premiumapp3.feed.JudoShield.Data clientDetails = new Data();
    /**
     * Inner, non-static classes, so each instance belongs to an enclosing JudoShield.
     */
    public class Location{
        public double latitude;
        public double longitude;
    }

    public class Data{
        public String countryCode;
        public String deviceModel;
        public String OS;
        public String culture_locale;
        public String vDeviceID;
        public String kDeviceID;
    }


    /**
     * Reads two doubles and then six strings, matching the order in writeToParcel; a change to one
     * side must be made to the other.
     */
    protected JudoShield(Parcel in) {
        consumerLocation.latitude = in.readDouble();
        consumerLocation.longitude = in.readDouble();
        clientDetails.countryCode = in.readString();
        clientDetails.deviceModel = in.readString();
        clientDetails.OS = in.readString();
        clientDetails.culture_locale = in.readString();
        clientDetails.vDeviceID = in.readString();
        clientDetails.kDeviceID = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(consumerLocation.latitude);
        dest.writeDouble(consumerLocation.longitude);
        dest.writeString(clientDetails.countryCode);
        dest.writeString(clientDetails.deviceModel);
        dest.writeString(clientDetails.OS);
        dest.writeString(clientDetails.culture_locale);
        dest.writeString(clientDetails.vDeviceID);
        dest.writeString(clientDetails.kDeviceID);
    }

    /**
     * Used by Android to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<JudoShield> CREATOR = new Creator<JudoShield>() {
        @Override
        public JudoShield createFromParcel(Parcel in) {
            return new JudoShield(in);
        }

        @Override
        public JudoShield[] newArray(int size) {
            return new JudoShield[size];
        }
    };
}
