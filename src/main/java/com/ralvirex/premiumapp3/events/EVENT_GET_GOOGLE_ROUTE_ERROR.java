/*
 * Error marker event with no data; constructing it posts it to the application bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_GET_GOOGLE_ROUTE_ERROR {
	public EVENT_GET_GOOGLE_ROUTE_ERROR(){
		ApplicationInstance.mBus.post(this);
	}
}
