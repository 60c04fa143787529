/*
 * Draws an anti-aliased rounded rectangle, either filled with a bitmap through a BitmapShader or
 * as a solid colour. The constructor used decides every later branch. A non-null bitmap sets both
 * the drawn bounds and the intrinsic size. Otherwise the stored width is used for both sides.
 * Alpha and colour filter are applied to the single Paint shared by both cases.
 */
package com.xiaomi.wearable.data.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedDrawable extends Drawable {
    private Bitmap bitmap;
    private Paint paint;
    private int width, height;
    private RectF rect;
    private int radius;

    public RoundedDrawable(int color, int width, int height) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        this.width = width;
        this.height = height;
    }

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP on both axes repeats edge pixels outside the bitmap, but the rect drawn below
        // matches the bitmap's bounds exactly.
        final Shader bitmapShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (bitmap != null) {
            // The corner radii are a fixed 100 pixels whatever the bitmap's size.
            canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), 100, 100, paint);
        } else {
            // square of side width, corner radius height
            canvas.drawRoundRect(new RectF(0, 0, width, width), height, height, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        if (bitmap != null) {
            return bitmap.getHeight();
        }
        // In the colour case the height also reports width, matching the square that draw paints.
        return width;
    }

    @Override
    public int getIntrinsicWidth() {
        if (bitmap != null) {
            return bitmap.getWidth();
        }
        return width;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return -3;
    }
}
