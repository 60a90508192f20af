/*
 * Drives the whole app headlessly for a fixed span of looper time and records every screen it
 * reaches. main starts BookingServer, runs Launch.run through JUnitCore, and stops the server in a
 * finally block even if the run throws. Launch.run advances the main looper in 100 ms steps. Each
 * step grants any new permission request, re-sends the device position every 20th step, and
 * snapshots the screen when the visible fragment's name changes. position, grantAskedPermissions,
 * topScreen and texts are public helpers that tests reuse, and the static answered field carries
 * state between calls of grantAskedPermissions.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.BookingServer;

/**
 * The app's start on its host here, Robolectric: starts the booking server's stand-in, launches the manifest's
 * launcher activity (MapViewActivity, with ApplicationInstance) and runs its main looper. It gives what a device and
 * its user give: a position through Android's location manager, and the permissions the app asks for, granted when
 * it asks. For each screen the app reaches it writes target/screens/NN-Screen.png and prints the texts on screen.
 * Run from the README: mvn -B -q test-compile exec:exec@start
 */
public final class AppStart {
    static final double LATITUDE = 45.8150, LONGITUDE = 15.9819;
    /**
     * 40 × 10 = 400 steps of 100 ms of looper time; each step also sleeps 50 ms of real time.
     */
    static final int SECONDS = 40;

    public static void main(String[] args) throws Exception {
        // Only fills the property in when it was not already given, so a -D on the command line
        // wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        BookingServer server = BookingServer.start();
        Result result;
        try {
            // Request.method runs just Launch.run, under the RobolectricTestRunner that Launch
            // declares.
            result = new JUnitCore().run(Request.method(Launch.class, "run"));
        } finally {
            server.stop();
        }
        // Failure traces are printed after the server has been stopped.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's main thread is not a daemon: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics make decor.draw produce real pixels; the qualifiers fix the screen at
     * 360×640 dp at xhdpi, which is 720×1280 px.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {
        @Test
        public void run() throws Exception {
            // The screens.dir system property overrides the output directory.
            File dir = new File(System.getProperty("screens.dir", "target/screens"));
            dir.mkdirs();
            LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.LOCATION_SERVICE);
            // setup() takes the activity through create, start and resume before the loop begins.
            MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class).setup().get();
            String shown = null;
            int shot = 0;
            for (int step = 0; step < SECONDS * 10; step++) {
                // Every 20th step is every 2 s of looper time, and each call gets a fresh
                // timestamp from position().
                if (step % 20 == 0) {
                    shadowOf(locationManager).simulateLocation(position());
                }
                // Answers a request the activity made in an earlier step, before the looper runs
                // again.
                grantAskedPermissions(activity);
                // idleFor runs the main-looper tasks due within the next 100 ms; the sleep gives
                // threads outside the looper real time to progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                String screen = topScreen(activity);
                // A snapshot is taken only when the name changes, and null does not reset it.
                // Landing → Login → Landing gives three shots, 01, 02 and 03.
                if (screen != null && !screen.equals(shown)) {
                    shown = screen;
                    // %02d pads the counter, e.g. 03-LoginFragment.png.
                    File png = new File(dir, String.format("%02d-%s.png", ++shot, screen));
                    draw(activity, png);
                    System.out.println("== screen " + screen + " -> " + png);
                    for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
                        System.out.println("   " + text);
                    }
                }
            }
        }
    }

    /**
     * Returns a new Location on each call, so a caller may change it, as J48 does with the
     * latitude. Time and elapsed-realtime are both set to now, with an accuracy of 10 m.
     */
    public static Location position() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * The last request already answered, compared by identity, so a request is never answered
     * twice; it is static, so it persists across calls in one JVM.
     */
    static ShadowActivity.PermissionsRequest answered;

    /** What a user does with the permission dialog: allow, then the activity hears the answer. */
    public static void grantAskedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        // The grant is made first, so that a permission check inside onRequestPermissionsResult
        // already sees the permission as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The topmost visible fragment of the activity's container. */
    public static String topScreen(FragmentActivity activity) {
        String top = null;
        // The last visible fragment in the manager's list wins; if no fragment is visible, the
        // result is null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                top = fragment.getClass().getSimpleName();
            }
        }
        return top;
    }

    static void draw(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static List<String> texts(View view, List<String> into) {
        // A view that is not shown is skipped together with all of its children.
        if (!view.isShown()) {
            return into;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped; the others are trimmed and their line breaks become spaces.
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim().replace('\n', ' '));
            }
        }
        // Visits children depth-first in child order, appending to the same list.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
