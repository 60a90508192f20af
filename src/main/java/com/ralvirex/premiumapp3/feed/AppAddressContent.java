/*
 * Gson model of one address record, with JSON keys mapped onto package-private fields. getAddress
 * converts it into a CustomAddress that carries only the two display lines and the coordinates.
 * The remaining fields are read by no method of this class.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.utils.CustomAddress;
import com.google.gson.annotations.SerializedName;

public class AppAddressContent {

    @SerializedName ("Area")
    String area;

    @SerializedName ("AdministrativeArea")
    String administrativeArea;

    @SerializedName ("BusinessName")
    String businessName;

    @SerializedName ("Country")
    String country;

    @SerializedName ("DisplaySecondLine")
    String displaySecondLine;

    @SerializedName ("Feature")
    String feature;

    /**
     * Primitive coordinates default to 0.0 when the JSON omits them, so a missing position and a
     * real 0,0 look the same.
     */
    @SerializedName ("Latitude")
    double latitude;

    @SerializedName ("Longitude")
    double longitude;

    @SerializedName ("Locality")
    String locality;

    @SerializedName ("SearchId")
    int searchId;

    @SerializedName ("Source")
    String source;

    @SerializedName ("SubLocality")
    String subLocality;

    @SerializedName ("Thoroughfare")
    String thoroughfare;

    @SerializedName ("Postcode")
    String postcode;

    @SerializedName ("RecentId")
    String recentId;

    @SerializedName ("RequiresData")
    boolean requiresData;

    @SerializedName ("RecentType")
    String recentType;

    @SerializedName ("SecondLine")
    String secondLine;

    @SerializedName ("OriginalFirstLine")
    String originalFirstLine;

    @SerializedName ("FirstLine")
    String firstLine;

    @SerializedName ("AddressId")
    int addressId;




    /**
     * Returns only the first line; secondLine and originalFirstLine are not combined in.
     */
    public String getAddressLine () {
        return firstLine;
    }

    public CustomAddress getAddress () {

        // A new CustomAddress is built on each call, so changes to the returned object do not
        // affect this record.
        CustomAddress address = new CustomAddress();


        address.setAddressLine (0, firstLine);
        address.setAddressLine (1, secondLine);

        address.setLatitude (latitude);
        address.setLongitude (longitude);

        return address;
    }
}
