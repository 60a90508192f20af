/*
 * Logs each received broadcast and its intent, then builds an EVENT_CONNECTIVITY_CHANGE from that
 * intent.
 */
package com.ralvirex.premiumapp3.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHANGE;

public class ConnectionChangeReceiver
extends BroadcastReceiver
{
	public ConnectionChangeReceiver()
	{
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Debug.info();
		Debug.dumpIntent(intent);
		// The created event is not kept in any variable here.
		new EVENT_CONNECTIVITY_CHANGE(intent);
	}
}
