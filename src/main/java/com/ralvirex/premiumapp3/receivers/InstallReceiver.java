/*
 * Logs each received broadcast and the value of its "referrer" string extra.
 */
package com.ralvirex.premiumapp3.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvirex.premiumapp3.debug.Debug;

public class InstallReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Debug.info();
		// An absent extra gives null, logged as "referrer = null".
		Debug.info("referrer = " + intent.getStringExtra("referrer"));
	}
}
