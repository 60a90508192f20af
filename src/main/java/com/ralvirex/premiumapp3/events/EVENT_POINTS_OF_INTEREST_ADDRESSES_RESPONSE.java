package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetNearestAddresses;
import com.ralvirex.premiumapp3.feed.POIAddress;
import com.ralvirex.premiumapp3.feed.POINearestAddressesResult;

import java.util.List;

/**
 * Broadcast event
 *
 * This class is used by the application to hold and forwards POI responses for access throughout
 * the rest of the user journey.
 */
public class EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE {

    private POINearestAddressesResult mPOIAddressesResult;

    /**
     * Throws if the payload is null.
     */
    public List<POIAddress> getPOIAddresses() {
        return mPOIAddressesResult.content;
    }

    /**
     * Not posted by its constructor. It keeps only the payload, and a null argument throws here.
     */
    public EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE(GetNearestAddresses getNearestAddresses){

        mPOIAddressesResult = getNearestAddresses.payload;

    }

    /**
     * Joins entries with no separator, so consecutive addresses run together in the output.
     */
    @Override
    public String toString(){

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mPOIAddressesResult.content.size(); i++){

            stringBuilder.append(mPOIAddressesResult.content.get(i).toString());

        }

        return stringBuilder.toString();

    }

}
