package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the cities list preference (TranslatedSettings.cities).
 */
public class CityEntry {

    /**
     * Either field is null when the server leaves it out.
     */
    @SerializedName("City")
    String city;

    @SerializedName("County")
    String county;

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }
}
