/*
 * Static helpers that turn Bitmaps into PNG bytes, PNG files or raw RGB565 files, make scaled or
 * circular copies, and rasterise drawable resources. Only toBytes with recycle set frees the
 * bitmap it is given. Every other method returns a new bitmap or writes a file and leaves its
 * input untouched.
 */
package com.xiaomi.wearable.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Bitmap helpers: bytes for share thumbnails, scaling and circle crops, PNG files, drawables as
 * bitmaps.
 */
public class BitmapUtil {

    /** PNG bytes of the bitmap; the bitmap is recycled afterwards when asked. */
    public static byte[] toBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling happens only after compress, so the bytes are already in the stream when the
        // pixels are freed. The caller must not use the bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static Bitmap scale(Bitmap bitmap, float width, float height) {
        // Sizes are rounded, not truncated, so 99.6 becomes 100. The true flag asks for filtered
        // scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), true);
    }

    /** The largest centred circle of the bitmap, transparent outside. */
    public static Bitmap toCircle(Bitmap bitmap) {
        // The shorter side sets the circle: a 200x100 bitmap gives a 100x100 result.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the source so its centre lands on the output's centre. For a 200x100 bitmap the
        // shader moves by -50 and 0, which takes columns 50 to 149.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** Writes the bitmap as PNG to path, creating its folder; true when written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // The mkdirs result is not checked. A folder that could not be made shows up as the stream
        // failing, which returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returns compress's own result, so a failed encode also gives false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveToFile(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path);
    }

    /** A drawable resource (bitmap or vector) drawn at its intrinsic size. */
    public static Bitmap getBitmap(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Drawables without a size, such as a plain colour, report -1, and createBitmap rejects
        // sizes below 1, so each side is at least one pixel.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; otherwise the drawable draws into an empty rectangle.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap's pixels as raw RGB565, two bytes a pixel, low byte first (the band's image
     * format, as an RGB_565 copy holds them), to path; true when written.
     */
    public static boolean saveBytes(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels yields ARGB_8888 ints, row by row, whatever the bitmap's own config.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Two bytes a pixel, so a 10x10 bitmap gives a 200-byte file.
        ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int pixel : pixels) {
            // Keeps the top 5 red, 6 green and 5 blue bits and drops alpha. Opaque red 0xFFFF0000
            // gives 0xF800, written as 00 F8; opaque white gives 0xFFFF.
            buffer.putShort((short) ((pixel >> 8 & 0xf800) | (pixel >> 5 & 0x07e0) | (pixel >> 3 & 0x001f)));
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(buffer.array());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
