/*
 * Books a cash journey from Kaptol 31 to Maksimir and checks that the quoted fixed price is the
 * one the booking keeps. It runs quote, Book and the confirmation screen, then reads the booking
 * back through booked() and checks its pickup, price and payment type.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;

import org.junit.Test;

/** J19: the quote for the chosen destination, then Book: the best offer is searched, confirmed and listed. */
public class J19BookTaxiTest extends BookingScreenDriver {
    @Test
    public void quoteThenBookAndConfirm() throws Exception {
        signedIn(EMAIL, PASSWORD);
        bookingTo("Maksimir", "Maksimirska cesta 128");
        waitForText("€5.57 (fixed price)");
        click(R.id.bttPlaceBooking);
        screen(BookingConfirmationFragment.class);
        BookingContent booking = booked("Maksimirska cesta 128");
        assertEquals("Kaptol 31", booking.getFromAddress().getAddressFirstLine());
        // The delta of 0.001 means the €5.57 on screen and the stored price must agree to the
        // cent.
        assertEquals(5.57, booking.getPrice(), 0.001);
        assertEquals("Cash", booking.getPaymentType());
    }
}
