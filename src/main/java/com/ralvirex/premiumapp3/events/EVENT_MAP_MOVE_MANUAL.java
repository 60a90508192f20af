/*
 * Signals a manual map move. Construction posts it on the event bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_MAP_MOVE_MANUAL {

    public EVENT_MAP_MOVE_MANUAL(){

        ApplicationInstance.mBus.post(this);

    }

}
