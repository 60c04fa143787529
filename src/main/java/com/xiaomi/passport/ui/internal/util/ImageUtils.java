/*
 * Builds avatar-style bitmaps. It center-crops a photo onto a mask, layers it between background
 * and foreground drawables, clips images to rounded rectangles with an optional border, rates an
 * image's tone as light, mixed or dark, and writes streams and bitmaps to files. composePhoto
 * first has drawCenterCrop paint the photo through the shared SRC_IN paint onto the drawn mask,
 * then stacks that result on a container. Drawing reuses one Canvas per thread from obtainCanvas,
 * so each step must bind it with setBitmap before drawing. Several helpers recycle bitmaps they
 * consume or create, so callers must not reuse those objects afterwards.
 */
package com.xiaomi.passport.ui.internal.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.renderscript.RenderScript;

import com.xiaomi.passport.ui.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extending BitmapFactory makes its static decode methods reachable through this class. The
 * constructor always throws, so the class is used only through static members.
 */
public class ImageUtils extends BitmapFactory {
    static RenderScript renderScript;
    static Object lock = new Object();
    private static byte[] PNG_SIGNATURE = { -119, 80, 78, 71, 13, 10, 26, 10 };
    /**
     * Holds one reusable Canvas per thread, so threads never draw through the same Canvas object.
     */
    private static final ThreadLocal<Canvas> threadCanvas = new ThreadLocal<Canvas>();

    /**
     * SRC_IN keeps the destination's alpha and takes the source's color. A photo drawn with this
     * paint shows only where the mask already painted pixels. It is configured once in the static
     * block and only read afterwards.
     */
    private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    static {
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * When lowerbound exceeds upperbound the upper bound wins; for example, clamp(0, -1, 5)
     * returns -1.
     */
    private static int clamp(int lowerbound, int upperbound, int value) {
        return Math.min(upperbound, Math.max(lowerbound, value));
    }

    public static final int TONE_DARK = 0;
    public static final int TONE_MIXED = 1;
    public static final int TONE_LIGHT = 2;

    /**
     * Downscales by scale, then counts pixels whose weighted luminance falls below 180 on the 0 to
     * 255 scale. For example, a 400x200 bitmap with scale 4 samples 100x50 = 5000 pixels, so
     * maxDarkCount is 1000. More than 1000 dark pixels gives TONE_MIXED, and more than 2000 gives
     * TONE_DARK. A scale of 0 throws ArithmeticException.
     */
    static int  detectTone(Bitmap bitmap, final int scale) {
        final int height = bitmap.getHeight() / scale;
        final int width = bitmap.getWidth() / scale;
        final int totalCount = width * height;
        final int maxDarkCount = totalCount / 5;
        int result = TONE_LIGHT;
        Bitmap scaled = scaleBitmap(bitmap, width, height);
        int darkCount = 0;
        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                int color = scaled.getPixel(i, j);
                float r = ((float) ((color & 0x00FF0000) >> 16));
                float g = ((float) ((color & 0x0000FF00) >> 8));
                float b = ((float) ((color & 0x000000FF)));
                // Pure red (255, 0, 0) scores 76.5 and counts as dark, while white scores 255.
                double luminance = (0.30 * r) + (0.59 * g) + (0.11 * b);
                if ((int) luminance < 180) {
                    ++darkCount;
                    if (darkCount > maxDarkCount) {
                        result = TONE_MIXED;
                    }
                    if (darkCount > maxDarkCount * 2) {
                        result = TONE_DARK;
                        break;
                    }
                }
            }
        }
        // scaleBitmap returns the input itself when no resizing is needed, so only a separate copy
        // is recycled.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return result;
    }

    static Bitmap createContactPhoto(Context context, Bitmap bitmap) {
        return createContactPhoto(context, bitmap,
                context.getResources().getDimensionPixelSize(R.dimen.contact_photo_width));
    }

    /**
     * Produces a size x size square. Going by argument position, ic_contact_photo_fg is drawn on
     * top, ic_contact_photo_bg underneath, and the mask shapes the center-cropped photo.
     */
    public static Bitmap createContactPhoto(Context context, Bitmap bitmap, int size) {
        Resources resources = context.getResources();
        Drawable iconDark = resources.getDrawable(R.drawable.ic_contact_photo_fg);
        Drawable iconNormal = resources.getDrawable(R.drawable.ic_contact_photo_bg);
        Drawable mask = resources.getDrawable(R.drawable.ic_contact_photo_mask);
        return composePhoto(bitmap, null, mask, iconDark, iconNormal, size);
    }

    /**
     * The radii and border width are in pixels, and borderColor is ARGB. bounds selects the source
     * region, with null meaning the whole image.
     */
    public static class ClipOptions {
        public int radiusX;
        public int radiusY;
        public int borderWidth;
        public int borderColor;
        public Rect bounds;

        public ClipOptions() {

        }

        public ClipOptions(int radiusX, int radiusY, int borderWidth, int borderColor) {
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        /**
         * The bounds Rect is shared with other rather than duplicated, so changing one's rectangle
         * changes both.
         */
        public ClipOptions(ClipOptions other) {
            this.radiusX = other.radiusX;
            this.radiusY = other.radiusY;
            this.borderWidth = other.borderWidth;
            this.borderColor = other.borderColor;
            this.bounds = other.bounds;
        }

    }

    protected ImageUtils() throws InstantiationException {
        throw new InstantiationException("Cannot instantiate utility class");
    }

    /**
     * Some bitmaps report a null config, so ARGB_8888 is used as the fallback for the blank copy
     * of the same dimensions.
     */
    private static Bitmap createEmptyLike(Bitmap original) {
        Bitmap.Config defaultConfig = Bitmap.Config.ARGB_8888;
        Bitmap.Config config = (
                original.getConfig() != null)
                ? original.getConfig() : defaultConfig;
        return Bitmap.createBitmap(original.getWidth(), original.getHeight(), config);
    }

    /**
     * Redraws src into an ARGB_8888 bitmap and recycles src, so src is unusable after a non-empty
     * conversion. A zero-width or zero-height src is returned as is, not recycled.
     */
    private static Bitmap toArgb8888(Bitmap src) {
        int width = src.getWidth(), height = src.getHeight();
        if (width != 0 && height != 0) {
            Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dest);
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(src, 0, 0, paint);
            if (!src.isRecycled()) src.recycle();
            return dest;
        } else {
            return src;
        }
    }

    private static Bitmap scaleBitmap(Bitmap original, int destWidth, int destHeight) {
        if (original == null) {
            return null;
        }
        if (original.getWidth() == destWidth && original.getHeight() == destHeight) {
            return original;
        } else {
            Bitmap.Config defaultConfig = Bitmap.Config.ARGB_8888;
            Bitmap result = Bitmap.createBitmap(destWidth, destHeight,
                    original.getConfig() != null
                            ? original.getConfig() : defaultConfig);
            drawScaled(original, result);
            return result;
        }
    }

    /**
     * The whole of original is stretched to fill result after result is cleared. If sizes already
     * match, nothing is drawn and original is returned.
     */
    private static Bitmap drawScaled(Bitmap original, Bitmap result) {
        if (original == null || result == null) {
            return null;
        }
        if (original.getWidth() == result.getWidth() &&
                original.getHeight() == result.getHeight()) {
            return original;
        } else {
            Canvas canvas = new Canvas(result);
            canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawBitmap(original,
                    new Rect(0, 0, original.getWidth(), original.getHeight()),
                    new Rect(0, 0, result.getWidth(), result.getHeight()),
                    paint);
            return result;
        }
    }

    /**
     * The source rectangle covers the entire bitmap, so the photo is stretched into the
     * destination without cropping. The destination matches the container's size, or the bitmap's
     * own size when there is no container.
     */
    static Bitmap composePhoto(Bitmap bitmap, Bitmap container, Drawable mask, Drawable iconDark, Drawable iconNormal) {
        return composePhoto(bitmap, container, mask, iconDark, iconNormal,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                container != null ? new Rect(0, 0, container.getWidth(), container.getHeight()) :
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
    }

    /**
     * Passing a null source rectangle makes drawCenterCrop compute a center crop into the newSize
     * square.
     */
    static Bitmap composePhoto(Bitmap bitmap, Bitmap container, Drawable mask, Drawable iconDark, Drawable iconNormal, int newSize) {
        return composePhoto(bitmap, container, mask, iconDark, iconNormal, null, new Rect(0, 0, newSize, newSize));
    }

    /**
     * Compose bitmap with background, mask and foreground
     * @param mask drawn under the bitmap to shape it
     * @param iconForeground drawn over the composed bitmap
     * @param iconBackground drawn under the composed bitmap
     */
    static Bitmap composePhoto(Bitmap bitmap, Bitmap container, Drawable mask, Drawable iconForeground, Drawable iconBackground, Rect sourceRect, Rect destRect) {
        // With no container, a bitmap the size of destRect is created, and an empty destRect
        // yields null. With a container but no destRect, the whole container is the target.
        if (container == null && destRect == null) {
            return null;
        }
        if (container == null) {
            if (destRect.height() > 0 && destRect.width() > 0) {
                container = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
            } else {
                return null;
            }
        } else if (destRect == null) {
            destRect = new Rect(0, 0, container.getWidth(), container.getHeight());
        }

        // drawCenterCrop binds the per-thread canvas to its own bitmap. The canvas must be rebound
        // to the container right after, or later drawing would land on masked.
        Bitmap masked = drawCenterCrop(bitmap, mask, null, sourceRect, destRect);
        Canvas canvas = obtainCanvas();
        canvas.setBitmap(container);
        // add background
        if (iconBackground != null) {
            iconBackground.setBounds(destRect);
            iconBackground.draw(canvas);
        }
        // masked is exactly destRect's width and height, so passing destRect as the source
        // rectangle reads all of it only when destRect starts at 0,0.
        canvas.drawBitmap(masked, destRect, destRect, null);
        masked.recycle();

        if (iconForeground != null) {
            iconForeground.setBounds(destRect);
            iconForeground.draw(canvas);
        }
        return container;
    }

    /**
     * Draws origin, aspect-fit and centered, into mask's area inset by borderWidth. It then fills
     * the border ring behind the image in borderColor. mask is cleared and becomes the returned
     * bitmap. options is changed in place by the clamping below.
     */
    private static Bitmap drawClipped(Bitmap origin, Bitmap mask, ClipOptions options) {
        if (origin == null || mask == null) {
            return null;
        }
        if (options == null) {
            options = new ClipOptions();
        }
        Rect srcRect = options.bounds;
        if (srcRect == null) {
            srcRect = new Rect(0,0, origin.getWidth(), origin.getHeight());
        }
        // Keeps the source rectangle inside origin with right at least left and bottom at least
        // top.
        int left = clamp(0, origin.getWidth() - 1, srcRect.left);
        int right = clamp(left, origin.getWidth(), srcRect.right);
        int top = clamp(0, origin.getHeight() - 1, srcRect.top);
        int bottom = clamp(top, origin.getHeight(), srcRect.bottom);
        int width = right - left;
        int height = bottom - top;
        int size = mask.getWidth();
        int maxSize = mask.getHeight();
        // The border can be at most half the shorter side, and each radius at most half its own
        // side.
        options.borderWidth = clamp(0, (int) Math.min(size, maxSize) / 2, options.borderWidth);
        options.radiusX = clamp(0, size / 2, options.radiusX);
        options.radiusY = clamp(0, maxSize / 2, options.radiusY);
        Bitmap result = mask;
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        Canvas canvas = new Canvas(result);
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        // SRC_IN is set only when the inset rounded shape is actually drawn. Otherwise the paint
        // stays in its default mode and the image fills the inner rectangle with square corners.
        if (options.radiusX - options.borderWidth > 0
                && options.radiusY - options.borderWidth > 0) {
            canvas.drawRoundRect(new RectF(options.borderWidth, options.borderWidth,
                            size - options.borderWidth, maxSize - options.borderWidth),
                    options.radiusX - options.borderWidth,
                    options.radiusY - options.borderWidth, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        // Takes the smaller ratio so the source region keeps the inner area's aspect. For example,
        // with a 200x100 source and a 200x100 mask with border 10, the inner area is 180x80. The
        // ratios are 1.11 and 1.25, so the ratio is 1.11. offX is 0 and offY is 5, giving source
        // rows 5 to 95.
        float widthRatio = width * 1.0f / (size - options.borderWidth * 2);
        float heightRatio = height * 1.0f / (maxSize - options.borderWidth * 2);
        float ratio = Math.min(widthRatio, heightRatio);
        int offX = (int) ((width - (size - options.borderWidth * 2) * ratio) / 2);
        int offY = (int) ((height - (maxSize - options.borderWidth * 2) * ratio) / 2);
        canvas.drawBitmap(origin, new Rect(left + offX, top + offY, right - offX, bottom - offY),
                new Rect(options.borderWidth, options.borderWidth, size - options.borderWidth, maxSize - options.borderWidth),
                paint);
        // The border is skipped when the color's alpha byte is zero. DST_OVER paints it only
        // behind pixels already present, so the image stays on top.
        if (options.borderWidth > 0 && (options.borderColor >>> 24) != 0) {
            paint.setColor(options.borderColor);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            canvas.drawRoundRect(new RectF(0, 0, size, maxSize),
                    options.radiusX,
                    options.radiusY, paint);
        }
        return result;
    }

    /**
     * Draw center crop into a destRect of result bitmap
     * @param result the destRect is relative to this bitmap; if this is null, a bitmap of destRect's size is created
     */
    private static Bitmap drawCenterCrop(Bitmap origin, Drawable mask, Bitmap result, Rect srcRect, Rect destRect) {
        // Clears result, draws mask into destRect, then draws origin through bitmapPaint, so the
        // photo appears only where the mask left pixels.
        if (result == null && destRect == null) {
            return null;
        }
        if (result == null) {
            if (destRect.height() > 0 && destRect.width() > 0) {
                result = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
            } else {
                return null;
            }
        } else if (destRect == null) {
            destRect = new Rect(0, 0, result.getWidth(), result.getHeight());;
        }

        Canvas canvas = obtainCanvas();
        canvas.setBitmap(result);
        // CLEAR mode wipes the reused bitmap to fully transparent, whatever color is passed.
        canvas.drawColor(0x00000, PorterDuff.Mode.CLEAR);
        if (mask != null) {
            mask.setBounds(destRect);
            mask.draw(canvas);
        }

        // Without a source rectangle, the wider relative side is cropped equally on both ends. For
        // example, a 200x100 origin into a 50x50 destination has ratios 4 against 2, so cropWidth
        // is 100 and offX is 50, giving source 50,0 to 150,100. Equal ratios keep the whole image.
        if (srcRect == null) {
            int width = origin.getWidth();
            int height = origin.getHeight();
            float rectRatio = destRect.height() * 1.0f / destRect.width();
            int offX = 0;
            int offY = 0;
            if (width * 1.0f / destRect.width() > height * 1.0f / destRect.height()) {
                int cropWidth = (int) (height / rectRatio);
                offX = (width - cropWidth) / 2;
                width = cropWidth;
            } else if (width * 1.0f / destRect.width() < height * 1.0f / destRect.height()) {
                int cropHeight = (int) (rectRatio * width);
                offY = (height - cropHeight) / 2;
                height = cropHeight;
            }
            srcRect = new Rect(offX, offY, offX + width, offY + height);
        }
        canvas.drawBitmap(origin, srcRect, destRect, bitmapPaint);
        return result;
    }

    /**
     * Gives drawClipped a fresh blank bitmap of origin's size as the mask and output. origin
     * itself is left intact.
     */
    static Bitmap drawClipped(Bitmap origin, ClipOptions options) {
        if (origin != null) {
            return drawClipped(origin, createEmptyLike(origin), options);
        } else {
            return null;
        }
    }

    /**
     * Creates the thread's Canvas lazily on first use. Callers must call setBitmap before drawing,
     * because the Canvas may still be bound to a previous bitmap.
     */
    private static Canvas obtainCanvas() {
        Canvas out = threadCanvas.get();
        if (out == null) {
            out = new Canvas();
            threadCanvas.set(out);
        }
        return out;
    }

    /**
     * Replaces the private app file fileName and returns its File. inputStream is not closed here.
     * The output is closed even on failure, and errors from the final flush or close are thrown.
     */
    public static File saveStream(Context context, InputStream inputStream, String fileName) throws IOException {
        // read returns -1 only at end of stream. A short read writes just the bytes read, so the
        // file ends up with exactly the stream's content.
        InputStream inputStream_ = new BufferedInputStream(inputStream);
        OutputStream outputStream_ = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = inputStream_.read(buffer)) != -1) {
                outputStream_.write(buffer, 0, read);
            }
            outputStream_.close();
        } finally {
            try {
                outputStream_.flush();
            } catch (IOException ignore) {
            }
            try {
                outputStream_.close();
            } catch (IOException ignore) {
            }
        }
        return context.getFileStreamPath(fileName);
    }

    /**
     * Save bitmap as JPEG
     */
    public static boolean saveBitmap(Bitmap bitmap, String target) throws IOException {
        return saveBitmap(bitmap, target, false);
    }

    /**
     * Save bitmap as PNG or JPEG
     */
    private static boolean saveBitmap(Bitmap bitmap, String target, boolean asPng) throws IOException {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream creates the target or truncates an existing file before writing.
            fileOutputStream = new FileOutputStream(target);
            bitmap.compress(asPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            return true;
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }
}
