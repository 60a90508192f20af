/*
 * Holds a device data string and posts itself to the application bus from its constructor.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_GET_VZERO_DEVICE_DATA {
	
	private String mDeviceData;

    public String getDeviceData() {
        return mDeviceData;
    }

    /**
     * The string is stored before posting so subscribers see it.
     */
    public EVENT_GET_VZERO_DEVICE_DATA(String mDeviceData) {
		this.mDeviceData = mDeviceData;
		ApplicationInstance.mBus.post(this);
	}

}
