package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J18: an airport in the pickup search opens the flight pickup; the airline and today's flight are picked from the
 * server's suggestions, and the app goes on to booking from the arrival terminal, 30 minutes after the landing, with
 * the time fixed by the flight.
 */
public class J18FlightPickupTest extends AppDriver {
    @Test
    public void flightMakesTheArrivalTerminalThePickup() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        openAddressSearch();
        // An airport entry opens the flight pickup screen instead of setting the pickup directly.
        clickText("Zagreb Franjo Tuđman Airport");

        screen(SelectFlightPickupFragment.class);
        waitForText("Zagreb Franjo Tuđman Airport");
        pick(R.id.txtAirline, "Croatia");
        pick(R.id.txtFlightNumber, "415");

        screen(BookingFragment.class);
        waitForText("Zagreb Franjo Tuđman Airport Terminal T1");
        // 10:55 + 30 min = 11:25: the pickup time is the landing time plus half an hour.
        waitForText("11:25");   // OU 415 lands at 10:55
        click(R.id.bttPickupDate);
        // With the time fixed by the flight, the date button only shows this message.
        waitForText(activity.getString(R.string.booking_screen_unable_to_change_arrival_time));
        // The app must still be on booking: no date screen has opened.
        assertEquals("BookingFragment", start.AppStart.topScreen(activity));
    }

    /** Types into the suggestion field until one suggestion is left, and takes it (arrow down, enter). */
    private void pick(int id, String typed) throws Exception {
        final AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(id);
        // The suggestions come from the server; until the field is enabled and has an adapter,
        // typed text has nothing to filter.
        runUntil("suggestions", new Callable<Boolean>() {
            @Override public Boolean call() {
                return field.isEnabled() && field.getAdapter() != null;
            }
        });
        field.requestFocus();
        field.setText(typed);
        // Exactly one suggestion, so a single arrow down lands on the wanted row and not on
        // another.
        runUntil("one suggestion for " + typed, new Callable<Boolean>() {
            @Override public Boolean call() {
                return field.getAdapter().getCount() == 1;
            }
        });
        field.showDropDown();   // the host's window has no input focus, which would open the list itself
        run(300);
        // Down highlights the only row and Enter takes it; each key is sent as a down and an up
        // event, like a real press.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // A short run lets the list handle each key before the next one arrives.
            run(100);
        }
    }
}
