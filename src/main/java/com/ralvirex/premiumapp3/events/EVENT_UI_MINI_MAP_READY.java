/*
 * Data-free signal posted on the application bus at construction time.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_UI_MINI_MAP_READY {

    public EVENT_UI_MINI_MAP_READY(){
        ApplicationInstance.mBus.post(this);
    }
}
