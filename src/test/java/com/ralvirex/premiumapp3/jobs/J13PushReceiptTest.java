package com.ralvirex.premiumapp3.jobs;

import android.content.Intent;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.feed.FirebaseMsgService;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J13: pushes while the app is on screen: a marketing message is shown as it is, and a booking status push makes the
 * app fetch the booking events at once and show them.
 */
public class J13PushReceiptTest extends AppDriver {
    @Test
    public void pushesAreShown() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        // The marketing text is shown as sent, with no server fetch.
        push(new Intent().putExtra("marketingMessage", "Half price to the airport this weekend"));
        waitForText("Half price to the airport this weekend");
        run(6000);   // past the app's first look at the booking events after signing in
        String web = signInElsewhere("ana@example.com", "secret1");
        int booking = bookElsewhere(web);
        // The booking is cancelled on the server before the push, so the fetch the push triggers
        // finds the event.
        call("AppCancelBooking", "token", web, "bookingId", booking);
        push(new Intent().putExtra("booking_id", String.valueOf(booking)).putExtra("event_type", "7"));   // BookingCancelled
        waitForText("Your booking has been cancelled.");
    }

    /** A push as Firebase delivers it to the app's messaging service. */
    private void push(Intent data) {
        // This is the action Firebase delivers messages with; startCommand(0, 1) runs the service
        // once with start id 1.
        Robolectric.buildService(FirebaseMsgService.class, data.setAction("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);
    }
}
