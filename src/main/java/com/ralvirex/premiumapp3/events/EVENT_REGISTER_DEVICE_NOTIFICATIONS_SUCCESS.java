/*
 * Marker event for successful notification registration; it carries no data and does not post
 * itself.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS {
}
