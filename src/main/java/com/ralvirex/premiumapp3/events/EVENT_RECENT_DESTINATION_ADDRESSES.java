/*
 * Wraps a recent-destination-addresses result for the app-wide bus and flattens its content
 * entries into a list of CustomAddress objects or one joined string. The constructor that takes an
 * EVENT_RECENT_ADDRESSES_RESPONSE pulls the result out of it and posts this event at once. The
 * constructor that takes the result directly only stores it, so its creator must post it if
 * subscribers should receive it.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetRecentDestinationAddresses;
import com.ralvirex.premiumapp3.utils.CustomAddress;

import java.util.ArrayList;
import java.util.List;

public class EVENT_RECENT_DESTINATION_ADDRESSES
{
    private GetRecentDestinationAddresses.GetRecentDestinationAddressesResult mRecentDestinationAddressesResult ;

    public GetRecentDestinationAddresses.GetRecentDestinationAddressesResult getRecentDestinationAddresses() {
        return mRecentDestinationAddressesResult;

    }
    public List<CustomAddress> getAddresses() {

        List<CustomAddress> _addressList= new ArrayList<CustomAddress>();
        // A null result or null content gives an empty list, never null, so callers can loop over
        // it without a check.
        if (mRecentDestinationAddressesResult==null || mRecentDestinationAddressesResult.content==null) return _addressList;
        for (int c=0;c<mRecentDestinationAddressesResult.content.size();c++)
        {
            _addressList.add(mRecentDestinationAddressesResult.content.get(c).getAddress());
        }
        return _addressList;

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // With nothing to join, this falls back to Object's default text; otherwise each entry's
        // text is appended with no separator.
        if (mRecentDestinationAddressesResult==null || mRecentDestinationAddressesResult.content==null) return super.toString();
        {
            for (int c=0;c<mRecentDestinationAddressesResult.content.size();c++)
            {
                sb.append(mRecentDestinationAddressesResult.content.get(c).toString());
            }
        }
        return sb.toString();
    }

    public EVENT_RECENT_DESTINATION_ADDRESSES(EVENT_RECENT_ADDRESSES_RESPONSE pRecentAdressesResponse) {
           mRecentDestinationAddressesResult = pRecentAdressesResponse.getRecentAddresses();
        // The field is set before posting, so subscribers that call getAddresses during delivery
        // see the stored result.
        ApplicationInstance.mBus.post(this);
    }

    public EVENT_RECENT_DESTINATION_ADDRESSES(GetRecentDestinationAddresses.GetRecentDestinationAddressesResult pRecentDestinationAddressesResult) {
        mRecentDestinationAddressesResult = pRecentDestinationAddressesResult;

    }
}
