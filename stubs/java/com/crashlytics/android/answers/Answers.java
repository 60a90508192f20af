// Stand-in for com.crashlytics.android.answers.Answers (Fabric is not available here): each event
// logged by the app is written to android.util.Log, nothing else.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final String TAG = "Answers";

    private static Answers sInstance;

    public static synchronized Answers getInstance() {
        if (sInstance == null) {
            sInstance = new Answers();
        }
        return sInstance;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:answers";
    }

    public void logLogin(LoginEvent event) {
        Log.d(TAG, "login " + event);
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "custom " + event);
    }

    public void logPurchase(PurchaseEvent event) {
        Log.d(TAG, "purchase " + event);
    }
}
