/*
 * Tells subscribers whether the action bar should be shown, posting itself on the shared bus once
 * the flag is stored.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_UI_ACTIONBAR_VISIBILITY {
	
	private final boolean mVisible;
	
	public boolean shouldMakeVisible()
	{
		return mVisible;
	}

	public EVENT_UI_ACTIONBAR_VISIBILITY(boolean pVisible) {
		
		mVisible = pVisible;
		
        ApplicationInstance.mBus.post(this);
	}
	
}
