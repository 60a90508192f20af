// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability (Play
// services are not on this device): the stand-ins in com.google.android.gms.* work without them,
// so they count as available unless a test's own call says otherwise.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static int sStatus = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** For tests only: the status the device's Play services answer with from now on. */
    public static void setTestStatus(int status) {
        sStatus = status;
    }

    /**
     * The context is ignored: the status is whatever setTestStatus last set, where Play services
     * checks the package on the device.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return sStatus;
    }

    /**
     * For an error the user can resolve (Play services missing, disabled or out of date), a dialog whose button opens
     * their store page, started for the given request code; null for any other error.
     */
    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode) {
        if (errorCode != ConnectionResult.SERVICE_MISSING && errorCode != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                && errorCode != ConnectionResult.SERVICE_DISABLED) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs an up-to-date Google Play services.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.google.android.gms")), requestCode);
                    }
                })
                .create();
    }
}
