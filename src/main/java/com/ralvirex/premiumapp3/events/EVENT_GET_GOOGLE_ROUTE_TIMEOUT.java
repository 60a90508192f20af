/*
 * Timeout marker event with no data; constructing it posts it to the application bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_GET_GOOGLE_ROUTE_TIMEOUT {
	public EVENT_GET_GOOGLE_ROUTE_TIMEOUT(){
		ApplicationInstance.mBus.post(this);
	}
}
