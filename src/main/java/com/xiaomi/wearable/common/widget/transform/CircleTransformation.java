/*
 * Picasso transformation that passes the loaded bitmap to a scaling helper, using the dp value
 * converted to pixels for both dimensions. It then passes the scaled bitmap to a circle-cropping
 * helper and recycles the source.
 */
package com.xiaomi.wearable.common.widget.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.util.BitmapUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 图片圆形切图
 */
public class CircleTransformation implements Transformation {

    private Context context;
    private int radius;

    public CircleTransformation(@NotNull Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        float r = DensityUtils.dpToPx(context, radius);
        Bitmap circleBitmap =  BitmapUtil.toCircle(BitmapUtil.scale(bitmap, r, r));
        // The input is recycled here, so callers must not use it after transform returns.
        bitmap.recycle();
        return circleBitmap;
    }

    @Override
    public String key() {
        // Constant key, the same for every radius.
        return "circle";
    }
}
