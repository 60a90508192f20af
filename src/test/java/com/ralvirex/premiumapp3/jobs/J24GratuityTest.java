/*
 * Sets a default card, picks a tip on the payment methods screen, and books by card. The tip
 * chosen there shows on the booking screen as "+ 20% Tip", and the card payment asks for the
 * security code before the booking is confirmed.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;

import org.junit.Test;

/** J24: paying by card, the user picks a 20 % tip beside the payment methods; the booking carries it. */
public class J24GratuityTest extends BookingScreenDriver {
    @Test
    public void twentyPercentTipGoesWithTheBooking() throws Exception {
        signedIn(EMAIL, PASSWORD);
        // Without a default card the journey is paid in cash, as in the plain booking test, and no
        // security code is asked for.
        defaultCard("4111111111111111");
        bookingTo("Maksimir", "Maksimirska cesta 128");
        waitForText("€5.57 (fixed price)");
        click(R.id.bttSelectPaymentMethod);
        screen(SelectPaymentMethodFragment.class);
        // This button's choice is what shows as "+ 20% Tip" and is stored as a gratuity value of
        // 20.
        click(R.id.gratuityButton4);
        // Going back rather than confirming returns to the booking screen, and the tip chosen is
        // kept.
        activity.onBackPressed();
        screen(BookingFragment.class);
        waitForText("+ 20% Tip");
        click(R.id.bttPlaceBooking);
        waitForText("Card security code");
        type(R.id.editTextView, "123");
        click(R.id.confirmButton);
        screen(BookingConfirmationFragment.class);
        BookingContent booking = booked("Maksimirska cesta 128");
        assertEquals(20, booking.getGratuity().getValue(), 0.001);
    }
}
