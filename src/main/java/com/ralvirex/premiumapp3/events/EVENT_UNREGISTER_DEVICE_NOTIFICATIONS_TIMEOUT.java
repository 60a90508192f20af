/*
 * Signals that device-notification unregistration timed out; the constructor posts the instance to
 * the application bus immediately.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_TIMEOUT {

    public EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_TIMEOUT () {
        new ApplicationInstance () ;
        ApplicationInstance.mBus.post (this);
    }
}
