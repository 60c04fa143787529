/*
 * A Drawable that fills one Path with a given Paint and reports itself as translucent. It starts
 * at alpha 102 of 255, about 40 percent opacity.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PathFillDrawable extends Drawable {
    Paint paint;
    Path path;

    public PathFillDrawable(Paint paint, Path path) {
        this.paint = paint;
        this.path = path;
        // This changes the alpha of the caller's own Paint object, because the reference is stored
        // rather than copied, so anything else using that Paint sees the change too.
        setAlpha(102);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
