package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;

import org.junit.Test;

/** J26: a card that needs 3-D Secure: the card issuer's page authorises the payment and the booking is confirmed. */
public class J26ThreeDSecureTest extends BookingScreenDriver {
    @Test
    public void issuerAuthorisesThePayment() throws Exception {
        signedIn(EMAIL, PASSWORD);
        defaultCard("4000000000003220");
        bookingTo("Maksimir", "Maksimirska cesta 128");
        waitForText("€5.57 (fixed price)");
        // Paying by card starts the 3-D Secure step; the issuer's answer decides the outcome.
        bookWithCard();
        cardIssuerAnswers(true);
        screen(BookingConfirmationFragment.class);
        BookingContent booking = booked("Maksimirska cesta 128");
        // Only an authorised payment leaves the booking BookedActive.
        assertEquals(BookingStatus.BookedActive, booking.getBookingStatus());
    }
}
