/*
 * Posts a Bitmap on the bus from the constructor, storing it first so subscribers get it through
 * getBitmap.
 */
package com.ralvirex.premiumapp3.events;

import android.graphics.Bitmap;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_BITMAP {
    Bitmap mBitmap = null;

    public EVENT_BITMAP(Bitmap bitmap) {

        mBitmap = bitmap;
        ApplicationInstance.mBus.post(this);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
