/*
 * Carries the Android Address found by a reverse geocode and posts itself on the shared bus when
 * built.
 */
package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_REVERSE_GEOCODE_SUCCESS {

    private Address mReverseGeocode;
    
    public Address getAddress() 
    {
    	return mReverseGeocode;
    }

    public EVENT_REVERSE_GEOCODE_SUCCESS(Address pReverseGeocode) {
    	
    	// The address is stored before posting, so subscribers that call getAddress see it.
    	mReverseGeocode=pReverseGeocode;
        ApplicationInstance.mBus.post(this);
    }
}
