/*
 * Holds one point-of-interest address record whose fields Gson fills from the JSON keys named in
 * the annotations. Latitude and longitude are boxed Doubles, so a missing coordinate stays null,
 * and hasLatitude and hasLongitude report whether each one arrived. getPOIAsAddress copies the two
 * display lines and the position into an Android Address built with the device's default locale.
 * The coordinate getters and the conversion both unbox the Doubles, so callers should check both
 * has-methods first.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Address;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * POIAddress
 * - our own version of Android's Address class..
 */
public class POIAddress
{
   @SerializedName("Area")
   String area;

   @SerializedName("BusinessName")
   String businessName;

   @SerializedName("Postcode")
   String postcode;

   @SerializedName("AdministrativeArea")
   String administrativeArea;

   @SerializedName("SubLocality")
   String subLocality;

   @SerializedName("Locality")
   String locality;

   @SerializedName("Thoroughfare")
   String thoroughfare;

   @SerializedName("Feature")
   String feature;

   @SerializedName("FirstLine")
   String firstLine;

   @SerializedName("SecondLine")
   String secondLine;

   @SerializedName("Source")
   String source;

   /**
    * Boxed so that a missing Latitude key leaves null rather than 0.0, which hasLatitude can tell
    * apart from a real position on the equator.
    */
   @SerializedName("Latitude")
   Double latitude;

   @SerializedName("Longitude")
   Double longitude;

   /**
    * This and the other int and boolean fields are primitives, so a key missing from the JSON
    * leaves 0 or false.
    */
   @SerializedName("SearchId")
   int searchId;

   @SerializedName("AddressId")
   int addressId;

   @SerializedName("RecentId")
   int recentId;

   @SerializedName("RecentType")
   int recentType;

   @SerializedName("DisplaySecondLine")
   String displaySecondLine;

   @SerializedName("OriginalFirstLine")
   String originalFirstLine;

   @SerializedName("RequiresData")
   boolean requiresData;

   @SerializedName("Country")
   String country;

   public POIAddress()
   {
   }

   public double getLatitude()
   {
      // Unboxes the Double, so a null latitude throws NullPointerException; call hasLatitude
      // first.
      return latitude;
   }

   public double getLongitude()
   {
      // Same precondition as getLatitude: check hasLongitude first, because unboxing a null
      // longitude throws.
      return longitude;
   }

   public String getFirstLine()
   {
      return firstLine;
   }

   public String getSecondLine()
   {
      return secondLine;
   }

   public String getDisplaySecondLine()
   {
      return displaySecondLine;
   }

   public boolean hasLongitude()
   {
      return longitude != null;
   }

   public boolean hasLatitude()
   {
      return latitude != null;
   }

   /**
    * getPOIAsAddress
    * - converts this POI into an Android Address using its two lines and position
    */
   public Address getPOIAsAddress()
   {
      Address addressToReturn = new Address(Locale.getDefault());

      addressToReturn.setAddressLine(0, firstLine);
      addressToReturn.setAddressLine(1, secondLine);
      // Address.setLongitude and setLatitude take primitive doubles, so both coordinates must be
      // non-null before calling this method.
      addressToReturn.setLongitude(longitude);
      addressToReturn.setLatitude(latitude);

      return addressToReturn;
   }
}
