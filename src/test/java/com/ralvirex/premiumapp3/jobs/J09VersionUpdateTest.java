package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdate;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import standin.BookingServer;

/**
 * J9: when the server wants a newer app than 32.0.9.0, signing in from the sign-in screen shows the update screen alone
 * (no sign-in failure over it), which opens the store page.
 */
public class J09VersionUpdateTest extends AppDriver {
    @Test
    public void outOfDateAppIsAskedToUpdate() throws Exception {
        // The running server is restarted on a copy of its data with the minimum app version
        // raised.
        server.stop();   // the same server, wanting version 33
        File data = File.createTempFile("standin-data", ".json");
        data.deleteOnExit();
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/standin/standin-data.json")), StandardCharsets.UTF_8);
        Files.write(data.toPath(), json.replace("\"minimumAppVersion\": \"32.0.0.0\"", "\"minimumAppVersion\": \"33.0.0.0\"")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", data.getPath());
        server = BookingServer.start();
        // The property is cleared once the server has started, so servers started later read the
        // usual data.
        System.clearProperty("standin.data");
        registerUser("ana@example.com", "secret1");
        launch();
        signIn("ana@example.com", "secret1");
        screen(VersionUpdate.class);
        // Running 1 s more gives a late sign-in failure time to appear over the update screen.
        run(1000);   // a sign-in failure message would come a step after the update screen
        // A hidden main holder means the update screen alone is showing.
        assertFalse(activity.findViewById(R.id.mainHolder).isShown());
        click(R.id.bttUpgrade);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://booking-api.example/app/upgrade", browser.getDataString());
    }
}
