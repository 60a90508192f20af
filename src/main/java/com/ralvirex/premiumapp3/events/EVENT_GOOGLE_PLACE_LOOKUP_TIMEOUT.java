/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_GOOGLE_PLACE_LOOKUP_TIMEOUT {
	
}
