/*
 * Wraps a place lookup result and returns its address through the lookup's own getAddress; a null
 * lookup throws on that call.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GooglePlaceLookup;
import com.ralvirex.premiumapp3.utils.PlacesAddress;

public class EVENT_GOOGLE_PLACE_LOOKUP_RESULT {


    private GooglePlaceLookup mGooglePlaceLookup;
	
	public EVENT_GOOGLE_PLACE_LOOKUP_RESULT(GooglePlaceLookup googlePlaceLookup) {
		this.mGooglePlaceLookup = googlePlaceLookup;
	}	

	public PlacesAddress getAddress(){
		return this.mGooglePlaceLookup.getAddress();
	}
	
}
