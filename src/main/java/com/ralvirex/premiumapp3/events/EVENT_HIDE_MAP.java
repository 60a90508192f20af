/*
 * Carries no data; constructing one posts it to the application bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_HIDE_MAP {

    public EVENT_HIDE_MAP(){
        ApplicationInstance.mBus.post(this);
    }

}
