package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;

import org.junit.Test;

/** J48 rule: the permission is asked for on the main screen only; a signed-out user on the landing screen is not asked. */
public class J48PermissionOnMainScreenTest extends AppDriver {
    @Test
    public void landingScreenDoesNotAsk() throws Exception {
        launch();
        screen(LandingPageFragment.class);
        // Give the app time to ask, so a late request would still be caught below.
        run(3000);
        assertEquals(PackageManager.PERMISSION_DENIED, activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        // Null means no permission was requested at all, not just that it was refused.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
