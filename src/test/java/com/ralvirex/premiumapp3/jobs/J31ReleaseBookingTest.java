/*
 * Checks that an airport pickup stays confirmed until the passenger releases it from the booking
 * details. Before the release button is pressed, the test checks the booking's status in the
 * shared user profile, then checks it again after the press until it becomes Dispatched.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;


import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J31: a pickup at the airport waits, confirmed, for the passenger; the details' release button (ReleaseBooking)
 * tells the driver, and the car is then sent.
 */
public class J31ReleaseBookingTest extends BookingDriver {
    static {
        // Set in a static initialiser, so the property is in place when the class loads, before
        // its test runs.
        System.setProperty("standin.timeScale", "4");
    }

    @Test
    public void releasingTheAirportPickupSendsTheCar() throws Exception {
        // No pickup time is passed here, where J30 passes tomorrow().
        final int id = book(otherClient(), 45.7429, 16.0688, "Zagreb Franjo Tuđman Airport", null);
        launch();
        screen(CurrentLocationFragment.class);
        openNextBooking();
        waitForText("Release the booking when you have your luggage");
        // The status is still Confirmed while the release prompt is on screen, before the button
        // is pressed.
        assertEquals(BookingStatus.Confirmed, UserProfile.getInstance().findBookingById(id).getBookingStatus());
        waitForText("I have my luggage");
        click(R.id.bttReleaseBooking);
        waitForText("The driver has been told you are on your way.");
        runUntil("the car sent", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Read from the shared profile each time the condition runs, by the id captured
                // from book.
                return UserProfile.getInstance().findBookingById(id).getBookingStatus() == BookingStatus.Dispatched;
            }
        });
    }
}
