/*
 * Carries an address search result and presents its entries as Address objects, as first-line
 * strings or as one joined string, plus the query that produced them. Every method dereferences
 * the response and its payload directly, so both must be non-null.
 */
package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.feed.GetAddressByQuery;

import java.util.ArrayList;
import java.util.List;

public class EVENT_GET_ADDRESS_BY_QUERY_RESPONSE {

	private GetAddressByQuery mGetAddressByQuery;
	
	public EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(GetAddressByQuery obj){
		mGetAddressByQuery = obj;
	}

	public List<Address> getAddresses() {
		
		return mGetAddressByQuery.payload.getPOIAddressesAsAddresses();
		
	}
	
	/**
	 * Builds a new list in content order holding each entry's first line; an empty content list
	 * gives an empty list.
	 */
	public List<String> getAddressStringList() {
		List<String> addressList = new ArrayList<String>();
		for (int i = 0; i < mGetAddressByQuery.payload.content.size();i++){
			addressList.add(mGetAddressByQuery.payload.content.get(i).getFirstLine());
		}
		return addressList;		
	}

	/**
	 * Concatenates the first lines with no separator, e.g. "A" and "B" give "AB".
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mGetAddressByQuery.payload.content.size();i++){
			stringBuilder.append(mGetAddressByQuery.payload.content.get(i).getFirstLine());
		}
		return stringBuilder.toString();
	}

    public String getSearchQuery(){
        return mGetAddressByQuery.payload.getSearchQuery();
    }

	
}
