/*
 * Asks for a navigation screen for the given menu item value and posts itself on the shared bus
 * when built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_SHOW_NAVIGATION_SCREEN {

    private int mMenuItem;

    public int getMenuItem() {
        return mMenuItem;
    }

    public EVENT_SHOW_NAVIGATION_SCREEN(int pMenuItem) {

        mMenuItem = pMenuItem;
        ApplicationInstance.mBus.post(this);
    }
}
