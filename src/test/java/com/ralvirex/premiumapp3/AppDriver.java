package com.ralvirex.premiumapp3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.GravityCompat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoginFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectAddPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;
import com.ralvirex.premiumapp3.ui.fragments.UserProfileFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;

import start.AppStart;
import standin.BookingServer;

/**
 * Drives the app as its user and its host do: the booking server's stand-in runs for each test, MapViewActivity is
 * launched as the start launches it, and the main looper runs while the app's downloads go on in the background.
 * The app keeps process-wide state in statics, so each test class runs in a JVM of its own (pom: reuseForks false)
 * and holds one test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppDriver {
    /**
     * The wall-clock limit for each runUntil wait.
     */
    protected static final int TIMEOUT_SECONDS = 30;
    protected BookingServer server;
    protected MapViewActivity activity;

    @Before
    public void startServer() throws Exception {
        server = BookingServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server starts again with the given preferences (name, value, ...) set so in its data file. */
    protected void serverWith(String... preferences) throws Exception {
        // Stopped first; it starts again below from the rewritten copy.
        server.stop();
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/standin/standin-data.json")), StandardCharsets.UTF_8);
        // Arguments come in pairs of name and value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < preferences.length; i += 2) {
            // The entry must read exactly "Name", "ValueType" (a word), "Stage" (one digit),
            // "Value", with these single spaces. Otherwise, or for an unknown name, nothing
            // changes and no error is raised. Only the first entry of a name is set. The name is
            // read as a regular expression and the value as a replacement, so '$' or '\' in either
            // is taken specially.
            json = json.replaceFirst("(\"Name\": \"" + preferences[i] + "\", \"ValueType\": \"\\w+\", \"Stage\": \\d, \"Value\": )\"[^\"]*\"",
                    "$1\"" + preferences[i + 1] + "\"");
        }
        File data = File.createTempFile("standin-data", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Set only around this start, so later starts use the default data.
        System.setProperty("standin.data", data.getPath());
        server = BookingServer.start();
        System.clearProperty("standin.data");
    }

    /** Starts the launcher activity, with a device position, and runs it until the given screen shows. */
    protected MapViewActivity launch() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The fix is in place before the activity is created, so the app's first location request
        // finds it.
        shadowOf(locationManager).simulateLocation(AppStart.position());
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MapViewActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper in steps of 100 ms, granting the permissions the app asks for, until the condition holds. */
    protected void runUntil(String what, Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline; each step also sleeps, so it covers looper time and background
        // work alike.
        long end = System.currentTimeMillis() + TIMEOUT_SECONDS * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; screen " + AppStart.topScreen(activity) + " shows "
                        + AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
            }
            step();
        }
        // One more step after the condition holds, so work it set off also runs.
        step();
    }

    /** Runs the main looper for the given time. */
    protected void run(int millis) throws Exception {
        // Steps of 100 ms, rounded down: 250 runs two steps, and under 100 runs none.
        for (int i = 0; i < millis / 100; i++) {
            step();
        }
    }

    private void step() throws InterruptedException {
        if (activity != null) {
            // Granted before each step, so a permission request waits at most one step.
            AppStart.grantAskedPermissions(activity);
        }
        // idleFor moves the main looper's clock on 100 ms and runs what falls due. The 20 ms sleep
        // is real time for background threads such as downloads and server replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** Waits until a fragment of the class is the visible one on top, and returns it. */
    protected <T extends Fragment> T screen(final Class<T> type) throws Exception {
        final List<T> shown = new ArrayList<T>();   // caught when it shows: a short-lived screen may be gone a step later
        runUntil(type.getSimpleName(), new Callable<Boolean>() {
            @Override public Boolean call() {
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    // Only the first match is kept. topScreen must also name the class, so a
                    // fragment still visible under another screen does not count.
                    if (shown.isEmpty() && type.isInstance(fragment) && fragment.isVisible()
                            && type.getSimpleName().equals(AppStart.topScreen(activity))) {
                        shown.add(type.cast(fragment));
                    }
                }
                return !shown.isEmpty();
            }
        });
        return shown.get(0);
    }

    /** Waits until some text on screen contains the given text. */
    protected void waitForText(final String text) throws Exception {
        runUntil("the text '" + text + "'", new Callable<Boolean>() {
            @Override public Boolean call() {
                for (String shown : AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
                    if (shown.contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    protected void click(int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            // fail throws, so performClick is not reached for a missing view.
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
    }

    /**
     * Sets the text directly; no key presses or focus change happen.
     */
    protected void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Registers a user with the booking server as another client would, and returns the server's answer. */
    protected JsonObject registerUser(String email, String password) throws Exception {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("fullName", "Ana Horvat");
        body.put("email", email);
        body.put("clearPassword", password);
        // Hashed by the same helper the app uses, so a later sign-in from the app matches.
        body.put("password", Utility.getMD5String(password));
        body.put("phoneNo", "+385911234567");
        body.put("token", "");
        // Utility.getUri gives the app's own server URL, so this reaches the server the app talks
        // to.
        String json = new OkHttpClient().newCall(new Request.Builder().url(Utility.getUri("Register"))
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)))
                .build()).execute().body().string();
        return new Gson().fromJson(json, JsonObject.class);
    }

    /** A user known to the server whose sign-in the app has stored, as after an earlier session: launch signs in. */
    protected void signedIn(String email, String password) throws Exception {
        // Must run before launch(), because the stored user name and hash are what launch signs in
        // with.
        registerUser(email, password);
        Prefs prefs = Prefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAutoLoginUserName(email);
        prefs.setAutoLoginPassword(Utility.getMD5String(password));
    }

    /** From the landing screen, as a user signs in: "Sign in", the e-mail address and password, then the button. */
    protected void signIn(String email, String password) throws Exception {
        screen(LandingPageFragment.class);
        click(R.id.bttLogin);
        screen(LoginFragment.class);
        type(R.id.txtEmailAddress, email);
        type(R.id.txtPassword, password);
        click(R.id.bttSignInButton);
    }

    /** From now on, a copy of what the stand-in server sends by SMS or e-mail (it writes them to the output). */
    protected ByteArrayOutputStream outbox() {
        // A tee: everything still reaches the old output. The old output is never restored, and
        // each call wraps the current one, so earlier copies keep filling.
        final ByteArrayOutputStream copy = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                out.write(b);
                copy.write(b);
            }
        }, true));
        return copy;
    }

    /** The view of the page at the position of a fragment's ViewPager (FragmentPagerAdapter pages). */
    protected View page(Fragment parent, int pagerId, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A page not
        // yet created gives a NullPointerException.
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    /** Calls the booking server as another client of the user's account would (a website); the reply's result. */
    protected JsonObject call(String name, Object... keysAndValues) throws Exception {
        Map<String, Object> body = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        String json = new OkHttpClient().newCall(new Request.Builder().url(Utility.getUri(name))
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)))
                .build()).execute().body().string();
        // The server wraps its reply in "<name>Result", e.g. "LoginResult" for "Login".
        return new Gson().fromJson(json, JsonObject.class).getAsJsonObject(name + "Result");
    }

    /** Signs the user in on another client; returns that session's token. */
    protected String signInElsewhere(String email, String password) throws Exception {
        return call("Login", "userName", email, "password", Utility.getMD5String(password), "appVersion", "32.0.9.0")
                .getAsJsonObject("Content").get("Token").getAsString();
    }

    /** Books a taxi in Zagreb for two hours from now (cash) on another client's session; returns the booking id. */
    protected int bookElsewhere(String token) throws Exception {
        JsonObject pickup = new JsonObject();
        pickup.addProperty("FirstLine", "Trg bana Josipa Jelačića 1");
        pickup.addProperty("Latitude", 45.8131);
        pickup.addProperty("Longitude", 15.9772);
        // pickUpDate is sent as milliseconds in text; 7200000 ms is two hours.
        int offer = call("SearchBestOfferPapp3", "token", token, "pickupAddress", pickup, "vehicleSpecification", 1,
                "bookingType", 4, "pickUpDate", String.valueOf(System.currentTimeMillis() + 7200000L))
                .getAsJsonObject("Content").get("OfferId").getAsInt();
        return call("AppConfirmOffer", "token", token, "offerId", offer).getAsJsonObject("Content").get("BookingId").getAsInt();
    }

    /** The device's location provider reports fixes at the given place until the app has taken one. */
    protected void deviceAt(final double latitude, final double longitude) throws Exception {
        runUntil("the app taking the device position", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Sent again on every step with a current time until LocationClient holds exactly
                // these coordinates.
                android.location.Location location = AppStart.position();   // a fix of now
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                        .simulateLocation(location);
                android.location.Location taken = LocationClient.getInstance().getRealLocation();
                return taken.getLatitude() == latitude && taken.getLongitude() == longitude;
            }
        });
    }

    /** Taps the shown view whose text is the given text, or its nearest clickable parent (a list or menu row). */
    protected void clickText(String text) throws Exception {
        row(text).performClick();
    }

    /** Waits for a shown view whose text is the given text, and returns it or its nearest clickable parent. */
    protected View row(final String text) throws Exception {
        runUntil("a view showing '" + text + "'", new Callable<Boolean>() {
            @Override public Boolean call() {
                return shows(text);
            }
        });
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs to the nearest clickable ancestor. If none is clickable, the top view is
        // returned.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether a shown view's text is the given text. */
    protected boolean shows(String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree. The whole trimmed text must be equal, unlike
        // waitForText's contains, and the first match in depth-first child order wins.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the side menu with the toolbar's button, as a user does on the main screen, and taps the item. */
    protected void menu(String item) throws Exception {
        openMenu();
        chooseMenuItem(item);
    }

    /** From the main map, through the side menu, to "My profile". */
    protected void openProfile() throws Exception {
        screen(CurrentLocationFragment.class);
        menu("My profile");
        screen(UserProfileFragment.class);
    }

    /** With the device in the city centre, from the main map to the address search. */
    protected void openAddressSearch() throws Exception {
        screen(CurrentLocationFragment.class);
        deviceAt(45.8150, 15.9819);
        waitForText("Kaptol 31");
        click(R.id.bttSearchIcon);
        screen(AddAddressFragment.class);
    }

    /** Through the side menu's wallet to the screen that adds a payment method. */
    protected void openAddPayment() throws Exception {
        menu("Wallet");
        screen(SelectPaymentMethodFragment.class);
        click(R.id.bttAddPaymentButton);
        screen(SelectAddPaymentFragment.class);
    }

    /** Waits until the wallet's row for the payment method shows it as the default. */
    protected void waitForDefault(final String method) throws Exception {
        runUntil(method + " to be the default", new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                return row(method).findViewById(R.id.paymentMethodDefaultTextView).isShown();
            }
        });
    }

    /** Opens the side menu with the toolbar's navigation button. */
    protected void openMenu() throws Exception {
        tapNavigationButton();
        menuShown(true);
    }

    /** Taps the side menu's row showing the text; the menu closes. */
    protected void chooseMenuItem(String text) throws Exception {
        View row = menuItem(text);
        if (row == null) {
            fail("no side menu item " + text);
        }
        row.performClick();
        menuShown(false);
    }

    /** The side menu's row showing the text, or null. */
    protected View menuItem(String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lstLeftDrawer);
        // Only rows laid out as children are searched; an item scrolled out of the list is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.menuItemTextView)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Taps the toolbar's navigation button (the menu on the base screens, Back above them). */
    protected void tapNavigationButton() {
        Toolbar toolbar = activity.getToolbar();
        // Every ImageButton in the toolbar is tapped; the navigation button is expected to be the
        // only one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Runs until the side menu is fully open or closed, drawing frames as a display does while it slides. */
    private void menuShown(final boolean open) throws Exception {
        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        runUntil(open ? "the side menu to open" : "the side menu to close", new Callable<Boolean>() {
            @Override public Boolean call() {
                activity.getWindow().getDecorView().draw(new Canvas());
                // Open means fully open and closed means not visible at all, so a drawer still
                // sliding counts as neither.
                return open ? drawer.isDrawerOpen(GravityCompat.START) : !drawer.isDrawerVisible(GravityCompat.START);
            }
        });
    }

    /**
     * Set by launch(); null before it.
     */
    protected ActivityController<MapViewActivity> controller;

    /** The user leaves the app and comes back to it. */
    protected void leaveAndReturn() {
        // restart() runs onRestart and onStart again before resume, as a return from another app
        // does.
        controller.pause().stop().restart().resume();
    }

    /** Once the message dialog has faded in: types the reply (if any), taps its confirm button, waits until it is gone. */
    protected void confirmMessage(String reply) throws Exception {
        final View dialog = activity.findViewById(R.id.mainHolder);
        runUntil("the message to show", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Alpha 1 means the fade-in has finished.
                return dialog.isShown() && dialog.getAlpha() == 1f;
            }
        });
        if (reply != null) {
            type(R.id.editTextView, reply);
        }
        click(R.id.confirmButton);
        runUntil("the message to close", new Callable<Boolean>() {
            @Override public Boolean call() {
                return !dialog.isShown();
            }
        });
    }

    /** Waits for the next activity the app starts, past the permission dialogs, and returns its intent. */
    protected Intent nextStartedActivity() throws Exception {
        final ShadowActivity shown = shadowOf(activity);
        runUntil("an activity to start", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Permission requests are dropped because step grants them. Several may be queued,
                // hence the loop.
                while (shown.peekNextStartedActivity() != null && "android.content.pm.action.REQUEST_PERMISSIONS"
                        .equals(shown.peekNextStartedActivity().getAction())) {
                    shown.getNextStartedActivity();
                }
                return shown.peekNextStartedActivity() != null;
            }
        });
        // Consumes the intent, so the next call waits for a later one.
        return shown.getNextStartedActivity();
    }

    /** Signs in with the booking server as another client would, and returns the server's result. */
    protected JsonObject serverLogin(String email, String password) throws Exception {
        return call("Login", "userName", email, "password", Utility.getMD5String(password), "appVersion",
                BuildConfig.VERSION_NAME);
    }

    /** A finger drag across the screen, from one point to another, in pixels. */
    protected void drag(float x0, float y0, float x1, float y1) {
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Ten moves 10 ms apart, the last at the end point, then the lift at 120 ms. From (0,0) to
        // (100,0) the moves fall at x = 10, 20, ... 100.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
