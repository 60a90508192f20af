/*
 * Deserialized reply whose Content key carries a list of POIAddress entries, on top of
 * BaseResult's fields.
 */
package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class POINearestAddressesResult extends BaseResult
{
   @SerializedName("Content")
   public List<POIAddress> content;

   public static class MetaData extends BaseClass.MetaData {}
}
