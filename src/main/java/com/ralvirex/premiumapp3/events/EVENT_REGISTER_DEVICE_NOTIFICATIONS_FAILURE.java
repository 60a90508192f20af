/*
 * Signals that registering the device for notifications failed; building the object posts it on
 * the shared bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE {

    public EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE()
    {
        ApplicationInstance AI = new ApplicationInstance();
        ApplicationInstance.mBus.post(this);
    }
}
