/*
 * Items that name a layout and view type, supply filter text, and fill a view.
 */
package com.ralvirex.premiumapp3.feed;

import android.view.View;

public interface BoundData {
	String filterText();

	abstract public int getViewResource();
	
	public abstract int getViewType();
	
	abstract public void writeData(View view);
}
