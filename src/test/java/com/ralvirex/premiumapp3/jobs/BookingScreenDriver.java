package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.ThreeDSecureResult;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.controls.Slider;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.ThreeDSecureFragment;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import start.AppStart;

/** For the booking jobs: the signed-in user on the booking screen with a destination, and what got booked. */
public abstract class BookingScreenDriver extends AppDriver {
    static final String EMAIL = "ana@example.com", PASSWORD = "secret1";

    /** Launches onto the main map, with the pickup found at the start position. */
    protected void mainMap() throws Exception {
        mainMap(AppStart.position().getLatitude(), AppStart.position().getLongitude());
    }

    /** Launches onto the main map, with the pickup found where the device is. */
    protected void mainMap(double latitude, double longitude) throws Exception {
        launch();
        // As on a device, the views of a screen that leaves the window drop their animations: Robolectric's runner
        // would go on and end the fades of a screen already gone (the main map, resumed for a moment when the
        // booking screen closes).
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Registered recursively (true below), so the views of child fragments are covered
            // too.
            @Override public void onFragmentViewDestroyed(FragmentManager fm, Fragment fragment) {
                dropAnimations(fragment.getView());
            }
        }, true);
        screen(CurrentLocationFragment.class);
        // The pickup is looked up from the device's position. A non-empty address means the lookup
        // has come back.
        deviceAt(latitude, longitude);
        runUntil("the pickup address", new Callable<Boolean>() {
            @Override public Boolean call() {
                return ((TextView) activity.findViewById(R.id.txtPickupAddress)).getText().length() > 0;
            }
        });
    }

    private static void dropAnimations(View view) {
        if (view.getAnimation() != null) {
            // The listener goes first, because clearAnimation ends a running animation and would
            // call its end callback on a screen already gone.
            view.getAnimation().setAnimationListener(null);
            view.clearAnimation();
        }
        // Walks the whole tree. Leaves that are not ViewGroups just stop the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            dropAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * From the main map, taps Set pickup, and on the booking screen adds the destination the search text finds
     * (tapping the result with the given first line; none when null).
     */
    protected BookingFragment bookingTo(String search, String destination) throws Exception {
        mainMap();
        click(R.id.bttPickupButton);
        // With no destination, the test stays on the booking screen without opening the address
        // search.
        return destination == null ? screen(BookingFragment.class) : destination(search, destination);
    }

    /** A tap on the main map's vehicle type slider at the item's mark (spread between half a thumb from either end). */
    protected void chooseVehicle(int index) {
        Slider slider = (Slider) activity.findViewById(R.id.slVehicleSelector);
        float thumb = slider.getThumbContainer().getWidth();
        // Four gaps give five marks, index 0 to 4. E.g. a slider 500 wide with a thumb of 100:
        // index 2 gives 50 + 2 × 100 = 250, the middle.
        float x = thumb / 2 + index * (slider.getWidth() - thumb) / 4;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f, 0));
        // Up 50 ms after down at the same x, so the slider sees a tap, not a drag.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, slider.getHeight() / 2f, 0));
    }

    /** On the booking screen, adds the destination the search text finds (the result with the given first line). */
    protected BookingFragment destination(String search, String destination) throws Exception {
        screen(BookingFragment.class);
        click(R.id.bttAddButtonIcon);
        screen(AddAddressFragment.class);
        ((SearchView) activity.findViewById(R.id.my_awesome_search_view)).setQuery(search, false);
        clickText(destination);
        return screen(BookingFragment.class);
    }

    /** Answers the message dialog with its confirm button, and waits until it has faded away. */
    protected void confirmDialog() throws Exception {
        click(R.id.confirmButton);
        runUntil("the dialog gone", new Callable<Boolean>() {
            @Override public Boolean call() {
                // The dialog's holder stops being shown only when its fade has ended.
                return !activity.findViewById(R.id.mainHolder).isShown();
            }
        });
    }

    /** On the booking screen with a card: taps Book and gives the card's security code. */
    protected void bookWithCard() throws Exception {
        click(R.id.bttPlaceBooking);
        waitForText("Card security code");
        // The same security code card() saves with the card.
        type(R.id.editTextView, "123");
        click(R.id.confirmButton);
    }

    /**
     * On the 3-D Secure screen, taps Continue; then does what its web view would: opens the card issuer's page the
     * app posts the PaReq to, answers it, follows the answer to its last page and tells the web view client of it.
     */
    protected void cardIssuerAnswers(boolean authorise) throws Exception {
        ThreeDSecureFragment screen = screen(ThreeDSecureFragment.class);
        ThreeDSecureResult request = ((BookingContent) screen.getArguments().getParcelable(ThreeDSecureFragment.BOOKING_CONTENT_KEY))
                .getThreeDSecureResult();
        click(R.id.bttContinue);
        // The PaReq is URL-encoded since it may hold characters such as +, / and = that a form
        // would misread.
        String form = "PaReq=" + URLEncoder.encode(request.getPaReq(), "UTF-8");
        assertTrue(page(request.getThreeDSecurePostPage(), form).body().string().contains("asks you to authorise this payment"));
        // OkHttp follows redirects, so the final response's request is the page the answer ends
        // on.
        String last = page(request.getAcsUrl(), form + "&answer=" + (authorise ? "yes" : "no")).request().urlString();
        WebView view = (WebView) activity.findViewById(R.id.wv3DSecurePage);
        // Started, then finished, in the order a web view reports a page to its client.
        shadowOf(view).getWebViewClient().onPageStarted(view, last, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, last);
    }

    private static Response page(String url, String form) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute();
    }

    /** A tap, and the moment a finger needs before the next one (ButterKnife drops a tap until the looper has run). */
    @Override
    protected void click(int id) {
        super.click(id);
        // Runs what the tap posted, so the next tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number the app last opened the dialler with. */
    protected String dialled() {
        String number = null;
        // Drains all started activities. The last dial wins, and it is null when the app opened
        // none.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_DIAL.equals(intent.getAction())) number = intent.getDataString();
        }
        return number;
    }

    /** Waits until the app's list of the user's bookings (from the server) holds one to the destination. */
    protected BookingContent booked(final String destination) throws Exception {
        final BookingContent[] found = new BookingContent[1];
        runUntil("a booking to " + destination + " in the app's list", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Bookings without a destination are skipped. Of several to the same place, the
                // last in the list wins.
                for (BookingContent booking : UserProfile.getInstance().getBookingList()) {
                    if (booking.getToAddress() != null && destination.equals(booking.getToAddress().getAddressFirstLine())) {
                        found[0] = booking;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The card, saved from another client of the user (as on another device), is the wallet's default. */
    protected void defaultCard(String number) throws Exception {
        String token = otherClient();
        Map<String, Object> card = new HashMap<String, Object>();
        card.put("Id", card(token, number));
        card.put("Type", 2);
        call("SetAppDefaultPaymentMethod", "token", token, "paymentMethod", card);
    }

    /** The user's loyalty balance is topped up with a card from another client of the user. */
    protected void loyaltyTopUp(double amount) throws Exception {
        String token = otherClient();
        call("TopUpLoyaltyWithCreditCardTransaction", "token", token, "amount", amount,
                "creditCardId", String.valueOf(card(token, "4111111111111111")));
    }

    /**
     * Another user takes the nearest free car of the vehicle type: books it for now, to the main station, and waits
     * until the server has sent it (run the server fast: -Dstandin.timeScale).
     */
    protected void otherUserTakes(int vehicleSpecification) throws Exception {
        String token = call("Register", "fullName", "Marko Kovač", "email", "marko@example.com", "clearPassword", "secret2",
                "password", Utility.getMD5String("secret2"), "phoneNo", "+385917654321", "token", "")
                .getAsJsonObject("Content").get("Token").getAsString();
        Map<String, Object> from = new HashMap<String, Object>(), to = new HashMap<String, Object>();
        from.put("Latitude", 45.8131);
        from.put("Longitude", 15.9772);
        to.put("Latitude", 45.8046);
        to.put("Longitude", 15.9784);
        int offer = call("SearchBestOfferPapp3", "token", token, "vehicleSpecification", vehicleSpecification, "bookingType", 2,
                "pickupAddress", from, "destinationAddress", to).getAsJsonObject("Content").get("OfferId").getAsInt();
        int id = call("AppConfirmOffer", "token", token, "offerId", offer).getAsJsonObject("Content").get("BookingId").getAsInt();
        // Polls at most 100 times, 100 ms apart (about 10 s), while the status starts with BOOKED.
        // It then returns without failing.
        for (int i = 0; i < 100 && call("GetAppBookingById", "token", token, "bookingId", id).getAsJsonObject("Content")
                .get("BookingStatus").getAsString().startsWith("BOOKED"); i++) {
            Thread.sleep(100);
        }
    }

    private String otherClient() throws Exception {
        return call("Login", "userName", EMAIL, "password", Utility.getMD5String(PASSWORD), "appVersion", "32.0.9.0")
                .getAsJsonObject("Content").get("Token").getAsString();
    }

    private int card(String token, String number) throws Exception {
        // Content is the new card's id. The card expires in December 2030, with the CVC that
        // bookWithCard types.
        return call("SaveCreditCardUsingTransaction", "token", token, "creditCardNumber", number, "expirationMonth", "12",
                "expirationYear", "2030", "CVCCode", "123").get("Content").getAsInt();
    }
}
