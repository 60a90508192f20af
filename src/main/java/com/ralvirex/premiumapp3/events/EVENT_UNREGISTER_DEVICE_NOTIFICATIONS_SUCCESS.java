/*
 * Marker event with no fields or behaviour; its type alone carries the meaning.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_UNREGISTER_DEVICE_NOTIFICATIONS_SUCCESS {

}
