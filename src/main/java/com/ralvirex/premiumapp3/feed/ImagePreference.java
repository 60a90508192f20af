/*
 * Image name from JSON "Name", stamped at creation with the current time in milliseconds.
 */
package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

public class ImagePreference {
    @SerializedName("Name")
    public String name;

    public long signature;

    public ImagePreference(){
        signature = System.currentTimeMillis();
    }
}
