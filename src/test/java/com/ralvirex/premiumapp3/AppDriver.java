package com.ralvirex.premiumapp3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    /** Starts the launcher activity, with a device position, and runs it until the given screen shows. */
    protected MapViewActivity launch() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(AppStart.position());
        activity = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        return activity;
    }

    /** Runs the main looper in steps of 100 ms, granting the permissions the app asks for, until the condition holds. */
    protected void runUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_SECONDS * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; screen " + AppStart.topScreen(activity) + " shows "
                        + AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
            }
            step();
        }
        step();
    }

    /** Runs the main looper for the given time. */
    protected void run(int millis) throws Exception {
        for (int i = 0; i < millis / 100; i++) {
            step();
        }
    }

    private void step() throws InterruptedException {
        if (activity != null) {
            AppStart.grantAskedPermissions(activity);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** Waits until a fragment of the class is the visible one on top, and returns it. */
    protected <T extends Fragment> T screen(final Class<T> type) throws Exception {
        runUntil(type.getSimpleName(), new Callable<Boolean>() {
            @Override public Boolean call() {
                return type.getSimpleName().equals(AppStart.topScreen(activity));
            }
        });
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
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
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
    }

    protected void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Registers a user with the booking server as another client would, and returns the server's answer. */
    protected JsonObject registerUser(String email, String password) throws Exception {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("fullName", "Ana Horvat");
        body.put("email", email);
        body.put("clearPassword", password);
        body.put("password", Utility.getMD5String(password));
        body.put("phoneNo", "+385911234567");
        body.put("token", "");
        String json = new OkHttpClient().newCall(new Request.Builder().url(Utility.getUri("Register"))
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)))
                .build()).execute().body().string();
        return new Gson().fromJson(json, JsonObject.class);
    }

    /** A user known to the server whose sign-in the app has stored, as after an earlier session: launch signs in. */
    protected void signedIn(String email, String password) throws Exception {
        registerUser(email, password);
        Prefs prefs = Prefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAutoLoginUserName(email);
        prefs.setAutoLoginPassword(Utility.getMD5String(password));
    }

    /** The device's location provider reports fixes at the given place until the app has taken one. */
    protected void deviceAt(final double latitude, final double longitude) throws Exception {
        runUntil("the app taking the device position", new Callable<Boolean>() {
            @Override public Boolean call() {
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

    /** Waits for the text to show, then taps it (its row or button: the nearest clickable view holding it). */
    protected void clickText(final String text) throws Exception {
        runUntil("the text '" + text + "' to tap", new Callable<Boolean>() {
            @Override public Boolean call() {
                return shownText(activity.getWindow().getDecorView(), text) != null;
            }
        });
        View view = shownText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger drag across the screen, from one point to another, in pixels. */
    protected void drag(float x0, float y0, float x1, float y1) {
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
