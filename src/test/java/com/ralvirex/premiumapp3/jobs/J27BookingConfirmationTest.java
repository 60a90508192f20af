/*
 * Books from a pickup at the airport to the city centre and walks through the confirmation screen.
 * The screen shows the pickup line and a reference built from the booking id, opens and closes the
 * pickup instructions overlay, offers a call to the taxi company, and Done returns to the map.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J27: the confirmation of a pickup at the airport: the journey and reference, the pickup instructions behind
 * "Pickup details", a call to the taxi company, and Done back to the map.
 */
public class J27BookingConfirmationTest extends BookingScreenDriver {
    @Test
    public void airportPickupConfirmation() throws Exception {
        signedIn(EMAIL, PASSWORD);
        // Starting the map at these coordinates makes the pickup the airport address that the
        // confirmation screen shows below.
        mainMap(45.7429, 16.0688);
        click(R.id.bttPickupButton);
        destination("Jela", "Trg bana Josipa Jelačića 1");
        // Only the suffix is checked, because this price is not fixed by the test.
        waitForText("(fixed price)");
        click(R.id.bttPlaceBooking);
        screen(BookingConfirmationFragment.class);
        waitForText("Ulica Rudolfa Fizira 21");
        int id = booked("Trg bana Josipa Jelačića 1").getBookingId();
        // The reference is "ZD" followed by the booking id, so an id of 1234 shows as "Reference:
        // ZD1234".
        waitForText("Reference: ZD" + id);
        click(R.id.bttPickupDetails);
        waitForText("Release the booking when you have your luggage: the driver then sets off to the arrivals hall.");
        click(R.id.bttPickupDetailsClose);
        // The overlay may not hide at once, so the check is polled until it is no longer shown.
        runUntil("the pickup details closed", new Callable<Boolean>() {
            @Override public Boolean call() {
                return !activity.findViewById(R.id.rlPickupDetailsOverlay).isShown();
            }
        });
        click(R.id.bttBookingConfirmedProblemCallUs);
        // The call button must produce a tel: URI carrying the taxi company's number.
        assertEquals("tel:+385 1 4600 600", dialled());
        click(R.id.bttFinishBooking);
        screen(CurrentLocationFragment.class);
    }
}
