/*
 * Wraps a recent destination addresses response and exposes its address lines. Construction does
 * not post it; save passes it on and stores it in preferences.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.feed.GetRecentDestinationAddresses;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast event
 *
 * This class is an Otto event bus object. It is designed to hold information from the Application
 * layer and hand it to the fragments that access it.
 */
public class EVENT_RECENT_ADDRESSES_RESPONSE {

    private GetRecentDestinationAddresses mRecentDestinationAddresses;

    public GetRecentDestinationAddresses.GetRecentDestinationAddressesResult getRecentAddresses() {
        return mRecentDestinationAddresses.payload;
    }

    /**
     * Collects each entry's address line in payload order. An empty content list gives an empty
     * list.
     */
    public List<String> getAddressStringList(){

        List<String> strings = new ArrayList<>();

        for (int i = 0; i < mRecentDestinationAddresses.payload.content.size(); i++)
        {
            strings.add(mRecentDestinationAddresses.payload.content.get(i).getAddressLine());

        }
        return strings;

    }

    public EVENT_RECENT_ADDRESSES_RESPONSE(GetRecentDestinationAddresses getRecentDestinationAddresses){

        mRecentDestinationAddresses = getRecentDestinationAddresses;

    }

    @Override
    public String toString(){

        StringBuilder stringBuilder = new StringBuilder();

        // Lines are joined with no separator, so "1 High St" and "2 Park Rd" give "1 High St2 Park
        // Rd".
        for (int i = 0; i < mRecentDestinationAddresses.payload.content.size(); i++){

            stringBuilder.append(mRecentDestinationAddresses.payload.content.get(i).getAddressLine());

        }

        return stringBuilder.toString();

    }

    /**
     * Hands this response to a new EVENT_RECENT_DESTINATION_ADDRESSES, then saves it in Prefs as
     * the recent locations.
     */
    public void save(){

        new EVENT_RECENT_DESTINATION_ADDRESSES(this);
        Prefs.getInstance(ApplicationInstance.getContext()).setRecentLocations(this);

    }

}
