/*
 * Holds the addresses returned for a query, along with the query text, and converts the entries to
 * android.location.Address objects in their original order.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Address;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAddressByQueryResult extends BaseResult {
    public static class MetaData extends BaseClass.MetaData {}

    @SerializedName("Content")
    public List<POIAddress> content;
    /**
     * Filled after parsing by GetAddressByQuery rather than taken from the JSON's Content.
     */
    private String mSearchQuery;

    /**
     * content must be non-null. GetAddressByQuery.isSuccess checks this before a result reaches
     * complete.
     */
    public List<Address> getPOIAddressesAsAddresses() {
        List<Address> addresses = new ArrayList<>();

        for (POIAddress poi : content) {
            addresses.add(poi.getPOIAsAddress());
        }

        return addresses;
    }

    public String getSearchQuery(){ return mSearchQuery;}
    public void setSearchQuery(String query) { mSearchQuery = query;}
}
