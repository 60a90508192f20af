/*
 * Glide BitmapTransformation that paints the source into a new square ARGB_8888 bitmap through a
 * clamped BitmapShader. It draws one anti-aliased circle, so pixels outside that circle stay
 * unset.
 */
package com.ralvirex.premiumapp3.ui.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops a bitmap to a centred circle whose diameter is the source's shorter side, with transparent
 * corners.
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // The requested outWidth and outHeight are not consulted; the output side is always the
        // shorter source side.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        // The offsets centre the square on the longer axis: a 300x200 source gives size 200, x 50
        // and y 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifts the shader so the canvas origin samples source point (x, y). The shift is skipped
        // when both offsets are 0.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The radius is half the side, so the circle touches all four edges; size 200 gives centre
        // and radius 100.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The input is left to Glide, which returns it to the pool itself.

        return result;
    }

    @Override
    public String getId() {
        return "com.example.myapp.MyTransformation";
    }
}
