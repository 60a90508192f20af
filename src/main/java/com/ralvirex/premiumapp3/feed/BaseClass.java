/*
 * Common base for the feed response types: each subclass must supply its acknowledgement message
 * and success event, while the error and timeout hooks return null unless overridden. The static
 * helpers add shared request parameters to the caller's bundle and return that same bundle.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Bundle;

import com.ralvirex.premiumapp3.services.MessageTypes;

public abstract class BaseClass {
	public static final String PERFORMANCE_MONITORING = "Performance Monitoring";

	public static class MetaData {
		public static String AGENT_ID = "agentId";
		public static String CLIENT_APPLICATION = "clientApplication";
		public static String TOKEN = "token";
	}

	public abstract MessageTypes.InternalMessages getAcknowledgement();
	
	
	public MessageTypes.InternalMessages getErrorMessage() {
		return null;
	}
	
	
	public Object getEventTypeError() {
		return null;
	}
	
	public abstract Object getEventTypeSuccess();
	 
	
	public Object getEventTypeTimeout() {
		return null;
	}

	public MessageTypes.InternalMessages getTimeoutMessage() {
		return null;
	}
	
	/**
	 * Overwrites any client application and agent id already in the bundle.
	 */
	protected static Bundle getDefaults(Bundle bundle) {				
		bundle.putString(MetaData.CLIENT_APPLICATION, "YOUR_CLIENT_APPLICATION");		
		bundle.putString(MetaData.AGENT_ID, "YOUR_AGENT_ID");
		return bundle;
	}
	
	/**
	 * Uses UserProfile.getInstance().getToken(), whereas AppPreferences and AppPreferenceByName
	 * put UserProfile.getSecureToken() under the same key.
	 */
	protected static Bundle getToken(Bundle bundle) {
		bundle.putString(MetaData.TOKEN, UserProfile.getInstance().getToken());
		return bundle;
	}
}
