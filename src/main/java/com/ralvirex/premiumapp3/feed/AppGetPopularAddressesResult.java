/*
 * Gson result whose Content is a list of addresses; the status info checked by callers is
 * inherited from BaseResult.
 */
package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppGetPopularAddressesResult extends BaseResult {

    @SerializedName("Content")
    public List<AppAddressContent> content;

}
