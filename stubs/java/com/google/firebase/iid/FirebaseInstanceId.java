// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (Google's messaging servers
// can't be had here): the token for a sender and scope is made once on this install, a random
// UUID, and kept in the app's SharedPreferences, so later calls return the same token.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "com.google.firebase.iid";

    private static FirebaseInstanceId sInstance;

    private final SharedPreferences mPrefs;

    private FirebaseInstanceId(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId(currentApplication());
        }
        return sInstance;
    }

    /** Firebase finds the app without being handed a Context; so does this. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application to keep the token in", e);
        }
    }

    public synchronized String getToken(String senderId, String scope) throws IOException {
        // Any thread may call this here; Firebase throws an IOException when it is called on the
        // main thread.
        String key = senderId + "|" + scope;
        String token = mPrefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            if (!mPrefs.edit().putString(key, token).commit()) {
                throw new IOException("token could not be stored");
            }
        }
        return token;
    }
}
