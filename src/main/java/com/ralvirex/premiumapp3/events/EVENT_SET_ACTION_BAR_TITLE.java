/*
 * Carries a new action bar title and posts itself on the shared bus as soon as it is built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_SET_ACTION_BAR_TITLE {

	String mActionBarTitle;
	
	public String getActionBarTitle() {
		return mActionBarTitle;
	}

	public EVENT_SET_ACTION_BAR_TITLE(String pText) {
		
		mActionBarTitle = pText;
		
        ApplicationInstance.mBus.post(this);
	}
	
}
