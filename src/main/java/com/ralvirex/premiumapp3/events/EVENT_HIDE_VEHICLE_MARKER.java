/*
 * Holds a flag read through isShowVehicles and posts itself to the application bus once the flag
 * is set.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_HIDE_VEHICLE_MARKER {
	
	private final boolean showVehicles;
	
	public EVENT_HIDE_VEHICLE_MARKER(boolean pShowVehicles) {
		this.showVehicles = pShowVehicles;
		ApplicationInstance.mBus.post(this); 
	}
	
	public boolean isShowVehicles() {
		return showVehicles;
	}

}
