package com.ralvirex.premiumapp3.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.robolectric.shadows.ShadowChoreographer;
import java.util.concurrent.Callable;

/**
 * For the jobs after booking: bookings made by another client of the signed-in user (through the server's API), the
 * side menu, the next booking's details, a finger's tap and the dialer.
 */
public abstract class BookingDriver extends AppDriver {
    /**
     * The same account the app signs in with. Every other client below logs in as this user.
     */
    static final String EMAIL = "ana@example.com", PASSWORD = "secret1";

    /**
     * Frames come at 16 ms of the looper's clock; unpaused, each frame would move the clock on by itself, and an
     * animation started every few seconds (the tracked car's marker) would keep one idleFor going for ever.
     */
    @Override
    protected MapViewActivity launch() {
        // Paused before super.launch, so that no frame of the launch runs on its own.
        ShadowChoreographer.setPaused(true);
        // Each frame now costs 16 ms on the looper's clock and runs only when the clock is moved
        // on.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return super.launch();
    }

    /** Signs the user in (as the app will at launch) and gives the session of another client of the user. */
    protected String otherClient() throws Exception {
        signedIn(EMAIL, PASSWORD);
        // The server takes the password as its MD5, as the app sends it.
        return post("Login", "userName", EMAIL, "password", Utility.getMD5String(PASSWORD), "appVersion", "32.0.9.0")
                .getAsJsonObject("Content").get("Token").getAsString();
    }

    /** Books a saloon to the main station: now, or (pickUpDate "yyyy-MM-dd HH:mm:ss") for later. */
    protected int book(String token, double lat, double lng, String firstLine, String pickUpDate) throws Exception {
        // bookingType is 1 without a pickUpDate and 0 with one. Gson leaves out map entries whose
        // value is null, so a booking for now sends no pickUpDate at all.
        JsonObject offer = post("SearchBestOfferPapp3", "token", token, "vehicleSpecification", 1, "bookingType", pickUpDate == null ? 1 : 0,
                "pickUpDate", pickUpDate, "pickupAddress", address(lat, lng, firstLine),
                "destinationAddress", address(45.8046, 15.9784, "Trg kralja Tomislava 12"));
        // OfferId from the search is confirmed at once. The booking id comes from the
        // confirmation, not the offer.
        return post("AppConfirmOffer", "token", token, "offerId", offer.getAsJsonObject("Content").get("OfferId").getAsInt())
                .getAsJsonObject("Content").get("BookingId").getAsInt();
    }

    /** Tomorrow at this time, as a pickUpDate. */
    protected static String tomorrow() {
        // 86 400 000 ms is 24 h. Locale.UK keeps the digits ASCII whatever the default locale, but
        // the time is in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).format(new Date(System.currentTimeMillis() + 86400000L));
    }

    /** A booking for now from the device's position, by another client of the signed-in user. */
    protected int booked() throws Exception {
        // Same pickup as the one used in the test for now, so the app sees the booking at the
        // device's position.
        return book(otherClient(), 45.8150, 15.9819, "Jurišićeva ulica 1", null);
    }

    private static Map<String, Object> address(double lat, double lng, String firstLine) {
        Map<String, Object> a = new HashMap<String, Object>();
        a.put("Latitude", lat);
        a.put("Longitude", lng);
        a.put("FirstLine", firstLine);
        return a;
    }

    /** A call to the booking server; returns the answer's envelope ("<Name>Result": Info and Content). */
    protected static JsonObject post(String name, Object... keysAndValues) throws Exception {
        Map<String, Object> body = new HashMap<String, Object>();
        // Arguments go in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException, a
        // name that is not a String throws ClassCastException, and a repeated name keeps its last
        // value.
        for (int i = 0; i < keysAndValues.length; i += 2) body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        String json = new OkHttpClient().newCall(new Request.Builder().url(Utility.getUri(name))
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build())
                .execute().body().string();
        // The envelope is the first entry of the answer object, e.g. {"LoginResult": {...}} gives
        // the inner object. An empty answer throws NoSuchElementException.
        return new Gson().fromJson(json, JsonObject.class).entrySet().iterator().next().getValue().getAsJsonObject();
    }

    /** Taps the side menu's item with the text while the menu's rows are laid out (a tap while they refresh is dropped). */
    protected void menu(final String item) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.lstLeftDrawer);
        runUntil("the side menu item " + item, new Callable<Boolean>() {
            @Override public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    // Rows without an adapter position are leaving or being rebound, and a tap on
                    // them is lost.
                    if (list.getChildAdapterPosition(row) != RecyclerView.NO_POSITION
                            && item.equals(((TextView) row.findViewById(R.id.menuItemTextView)).getText().toString())) {
                        // performClick is true only if a listener took the tap. False keeps
                        // runUntil polling.
                        return row.findViewById(R.id.rootView).performClick();
                    }
                }
                return false;
            }
        });
    }

    /** From the main screen: "My bookings", then a finger on the next booking's card; returns the details screen. */
    protected BookingDetailsFragment openNextBooking() throws Exception {
        menu("My bookings");
        final View list = screen(BookingListFragment.class).getView();
        runUntil("the next booking's card", new Callable<Boolean>() {
            @Override public Boolean call() {
                // The loading transitioner goes GONE once the list has its bookings.
                return list.findViewById(R.id.location_transistioner).getVisibility() == View.GONE;
            }
        });
        // A touch through the window rather than performClick, so anything covering the card gets
        // the tap instead, as with a finger.
        tap(list.findViewById(R.id.mainContainer));
        return screen(BookingDetailsFragment.class);
    }

    /** Waits for the app to open the dialer and returns the number it was given. */
    protected String dialled() throws Exception {
        final Intent[] dial = new Intent[1];
        runUntil("the dialer", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Drains every started activity. If the dialer was opened more than once, the last
                // one wins.
                for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
                    if (Intent.ACTION_DIAL.equals(i.getAction())) dial[0] = i;
                }
                return dial[0] != null;
            }
        });
        return dial[0].getData().toString();
    }

    /** A finger's tap on the middle of the view: the touch goes to whatever the window has there. */
    protected void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's middle in window coordinates, e.g. a card at (0, 300) of 1080×200 gives (540,
        // 400).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the same instant and place make a tap, not a long press or a drag.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
