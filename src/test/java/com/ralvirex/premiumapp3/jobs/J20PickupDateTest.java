package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment;

import org.junit.Test;

/** J20: on the pickup time screen the user picks "30 min": the booking is made for half an hour from now. */
public class J20PickupDateTest extends BookingScreenDriver {
    @Test
    public void bookForInHalfAnHour() throws Exception {
        signedIn(EMAIL, PASSWORD);
        bookingTo("Maksimir", "Maksimirska cesta 128");
        click(R.id.bttPickupDate);
        screen(SelectPickupDateFragment.class);
        click(R.id.btn30Mins);
        // Waiting lets the wheels settle on the new time before it is set.
        run(1000);   // the wheels turn to the time
        click(R.id.btnSetDate);
        screen(BookingFragment.class);
        waitForText("€5.57 (fixed price)");
        click(R.id.bttPlaceBooking);
        screen(BookingConfirmationFragment.class);
        BookingContent booking = booked("Maksimirska cesta 128");
        // Milliseconds to whole minutes, truncated: 30 min less the few seconds the booking took
        // gives 29. The 25 to 35 window allows for that delay.
        long minutes = (booking.getPickupDateAsNumber() - System.currentTimeMillis()) / 60000;
        assertTrue("pickup in " + minutes + " minutes", minutes >= 25 && minutes <= 35);
        // A time picked here makes the booking a timed one, not ASAP.
        assertFalse(booking.isAsap());
    }
}
