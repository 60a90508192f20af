// Stand-in for the Google Maps SDK's BitmapDescriptor (the SDK needs Google Play services, which can't run here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Names a marker image: a bitmap, a drawable resource, or the default pin in a hue. Nothing is drawn. */
public final class BitmapDescriptor {

    final Bitmap mBitmap;
    final int mResourceId;
    final float mHue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        mBitmap = bitmap;
        mResourceId = resourceId;
        mHue = hue;
    }
}
