/*
 * Makes the Play services check report an update as required before launch, then waits for the
 * prompt and presses its positive button. It checks that the store is opened, then sets the status
 * to success. Only after that does it hand the activity the store's result, and the landing screen
 * must follow.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * J2: with out-of-date Play services the app offers their update; back from the store with them updated, it goes on
 * to the landing screen.
 */
public class J02PlayServicesTest extends AppDriver {
    @Test
    public void outOfDatePlayServicesAreUpdatedThenTheAppGoesOn() throws Exception {
        // Set before launch() so that the app's first availability check already sees an
        // out-of-date version.
        GoogleApiAvailability.setTestStatus(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
        launch();
        // The prompt need not be up right after launch, so the latest dialog is polled until it
        // exists and shows.
        runUntil("the Play services prompt", new Callable<Boolean>() {
            @Override public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextStartedActivity();
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
        // This must come before the result is delivered, because the check the app makes on return
        // has to read success.
        GoogleApiAvailability.setTestStatus(ConnectionResult.SUCCESS);
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, null);
        screen(LandingPageFragment.class);
    }
}
