/*
 * Produces a blurred, downscaled copy of a bitmap with the RenderScript blur intrinsic, creating
 * and destroying every RenderScript object within each call.
 */
package com.ralvirex.premiumapp3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {
    /**
     * The output is 40% of the input on each axis, rounded, so 1000x500 becomes 400x200 and the
     * blur runs on fewer pixels.
     */
    private static final float BITMAP_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 7.5f;

    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // Gives the blur an output bitmap of the scaled size to write into.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation tempInAlloc= Allocation.createFromBitmap(renderScript,inputBitmap);
        Allocation tempOutAlloc=Allocation.createFromBitmap(renderScript,outputBitmap);

        intrinsicBlur.setRadius(BLUR_RADIUS);
        intrinsicBlur.setInput(tempInAlloc);
        intrinsicBlur.forEach(tempOutAlloc);
        tempOutAlloc.copyTo(outputBitmap);
        // Destroying the allocations, script and context frees their native memory; the returned
        // bitmap holds the result on its own.
        tempInAlloc.destroy();
        tempOutAlloc.destroy();
        intrinsicBlur.destroy();
        renderScript.destroy();

        return outputBitmap;
    }
}
