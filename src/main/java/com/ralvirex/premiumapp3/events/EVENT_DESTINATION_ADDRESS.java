/*
 * Wraps a chosen destination Address and posts itself to the application bus as soon as it is
 * built. Subscribers can read it as an object or as joined address lines.
 */
package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_DESTINATION_ADDRESS {
	
	private Address mDestinationAddress;
	
	/**
	 * The field is set before posting, so subscribers read the passed address rather than null.
	 */
	public EVENT_DESTINATION_ADDRESS(Address address){
		mDestinationAddress = address;
		ApplicationInstance.mBus.post(this); 
	}

	public Address getDestinationAddress() {
		return mDestinationAddress;
	}

	public String getDestinationAddressAsString() {
		String destinationAddressLines = mDestinationAddress.getAddressLine(0);
		String secondAddressLine = mDestinationAddress.getAddressLine(1);
		if (secondAddressLine != null) {
			destinationAddressLines += secondAddressLine;
		}
		return destinationAddressLines;
	}
	
	public void clearDestinationAddress(){
		mDestinationAddress = null;
	}
	
}
