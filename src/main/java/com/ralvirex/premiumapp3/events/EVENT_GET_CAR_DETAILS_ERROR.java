/*
 * Marker event with no fields or constructor logic; its type alone is the signal.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_GET_CAR_DETAILS_ERROR {

}
