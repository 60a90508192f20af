// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric is not available here): with() only
// logs which kits the app starts; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "kit started: " + kit.getIdentifier() + " for " + context.getPackageName());
        }
    }
}
