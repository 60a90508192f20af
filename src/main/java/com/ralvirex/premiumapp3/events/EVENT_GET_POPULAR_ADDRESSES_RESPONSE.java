/*
 * Wraps a popular addresses result, posts itself to the application bus on construction, and
 * converts the entries into an address list.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppAddressContent;
import com.ralvirex.premiumapp3.feed.AppGetPopularAddressesResult;
import com.ralvirex.premiumapp3.utils.CustomAddress;

import java.util.ArrayList;
import java.util.List;

public class EVENT_GET_POPULAR_ADDRESSES_RESPONSE {

	AppGetPopularAddressesResult mPopularAddresses;
	
	/**
	 * The result is stored before posting, so subscribers can read it.
	 */
	public EVENT_GET_POPULAR_ADDRESSES_RESPONSE(AppGetPopularAddressesResult popularAddresses){
		mPopularAddresses = popularAddresses;
		ApplicationInstance.mBus.post(this);
	}
	
	public AppGetPopularAddressesResult getPopularAddresses(){
		return mPopularAddresses;
	}
    
    /**
     * Always returns a new list: empty when the result or its content is null, otherwise one
     * address per entry in order.
     */
    public List<CustomAddress> getAddresses() {
    	List<CustomAddress> addresses = new ArrayList<CustomAddress>();
    	if (mPopularAddresses != null) {
    		if (mPopularAddresses.content != null) {
    			for (AppAddressContent content : mPopularAddresses.content) {
    				addresses.add(content.getAddress());
    			}
    		}
    	}
        return addresses;
    }
}
