package com.ralvirex.premiumapp3.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ralvirex.premiumapp3.debug.Debug;

/**
 * Decides whether crash reporting (Fabric Crashlytics + Answers) is started: only for a release
 * (non-debuggable) build of the app.
 */
public class CrashlyticsConfiguration {

    private final boolean mIsEnabled;

    public CrashlyticsConfiguration(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // A missing ApplicationInfo counts as disabled, and a build with the debuggable flag set
        // gets false.
        mIsEnabled = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        Debug.info("crash reporting enabled = " + mIsEnabled);
    }

    public boolean getIsEnabled() {
        return mIsEnabled;
    }
}
