package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import start.AppStart;

/** 3-D Secure refused by the card issuer: the app says the card was not verified and stays on the booking screen. */
public class ThreeDSecureRefusedTest extends BookingScreenDriver {
    @Test
    public void issuerRefusesThePayment() throws Exception {
        signedIn(EMAIL, PASSWORD);
        defaultCard("4000000000003220");
        bookingTo("Maksimir", "Maksimirska cesta 128");
        waitForText("€5.57 (fixed price)");
        bookWithCard();
        cardIssuerAnswers(false);
        waitForText("Your bank did not verify the card. Please try again or use another payment method.");
        confirmDialog();
        assertEquals("BookingFragment", AppStart.topScreen(activity));
    }
}
