/*
 * Picasso transformation that redraws a bitmap onto a new ARGB_8888 bitmap of the same size. It
 * fills a rounded rectangle using the source as a shader, so the areas outside the rounded corners
 * stay transparent.
 */
package com.xiaomi.wearable.common.widget.transform;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundTransformation implements Transformation {
    private int radius;

    public RoundTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap bg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);

        // The source is recycled only when a different bitmap is returned, so the result stays
        // usable.
        if (bitmap != bg) {
            bitmap.recycle();
        }
        return bg;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String key() {
        // The radius is part of the key, so results for different radii stay distinct, e.g.
        // RoundTransformation(Radius=8).
        return String.format("RoundTransformation(Radius=%d)", radius);
    }
}
