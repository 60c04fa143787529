/*
 * Picasso transformation that redraws a bitmap with rounded corners, or as a circle when isCircle
 * is set. For circles, a non-square image is first cropped to a centered square. The crop or the
 * original feeds a clamped BitmapShader, which paints a round rect onto a new ARGB_8888 bitmap.
 * The source is then recycled. The radius field is reused by key() after transform may have
 * replaced it.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;
import com.xiaomi.wearable.common.util.LogUtils2;

public class FaceRoundTransformation implements Transformation {
    private static final String TAG = "FaceRoundTrans";
    private final boolean isCircle;
    private float radius;

    public FaceRoundTransformation (float radius, boolean isCircle){
        this.radius = radius;
        this.isCircle = isCircle;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = null;
        if(isCircle && width != height){
            // crop a centered square whose side is the shorter dimension
            int size = Math.min(width, height);
            // Adding 0.5 before truncating rounds the offset; e.g. 300x200 gives size 200,
            // x=(100/2+0.5)→50, y=0.
            int x = (int) ((width - size) / 2.0f + 0.5f);
            int y = (int) ((height - size) / 2.0f + 0.5f);
            // The square's side is the shorter of the image's width and height.
            result = Bitmap.createBitmap(source, x, y, size, size);
            width = size;
            height = size;
        }
        // Half the side makes drawRoundRect produce a full circle; otherwise the constructor's
        // corner radius stays. This overwrites the field.
        radius = isCircle ? width / 2f : radius;
        LogUtils2.logDebug(TAG, "transform: width=" + width + ";  height=" + height + "; radius=" + radius + "; isCircle=" +isCircle);
        // The shader samples the cropped square when one was made, so its pixels line up with the
        // size x size output.
        BitmapShader shader = new BitmapShader(result != null ? result : source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rectF = new RectF(0f, 0f, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Output is always a newly created bitmap here, so the source is released once its pixels
        // have been drawn.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Picasso tells transformed results apart by this string; it holds the radius as last set
        // by transform.
        return "FaceRoundTrans(mRadius=" + radius + ")";
    }
}
