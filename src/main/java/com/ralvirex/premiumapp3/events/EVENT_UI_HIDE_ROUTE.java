/*
 * Carries no data; constructing it posts it on the application bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_UI_HIDE_ROUTE {

    public EVENT_UI_HIDE_ROUTE(){
        ApplicationInstance.mBus.post(this);
    }
}
