/*
 * Announces a drawer open or closed state: the constructor records the state and then posts the
 * event on the shared application bus, so construction alone publishes it.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.ui.controls.DrawerManager;

public class EVENT_UI_DRAW_STATUS_CHANGE {
    private final DrawerManager.DrawerOpenedClosedState mDrawerStatus;


    public EVENT_UI_DRAW_STATUS_CHANGE(DrawerManager.DrawerOpenedClosedState drawerStatus){
        mDrawerStatus = drawerStatus;
        ApplicationInstance.mBus.post(this);
    }

    public DrawerManager.DrawerOpenedClosedState getDrawerStatus(){
        return mDrawerStatus;
    }
}
