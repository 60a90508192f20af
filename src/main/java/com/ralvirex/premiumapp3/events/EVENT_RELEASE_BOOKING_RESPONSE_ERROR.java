/*
 * Release-booking error event whose constructor discards the given result, so subscribers learn
 * only that an error happened.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.ReleaseBooking;

public class EVENT_RELEASE_BOOKING_RESPONSE_ERROR
{
	public EVENT_RELEASE_BOOKING_RESPONSE_ERROR(ReleaseBooking pReleaseBooking)
	{
	}
}
