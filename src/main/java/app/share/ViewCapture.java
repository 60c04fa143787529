/*
 * Renders a WebView into a Bitmap. On API 19 and below it draws the Picture from capturePicture.
 * On newer versions it measures the WebView at full content size, lays it out to that size and
 * draws it into a new bitmap. When memory runs out it drops to a smaller pixel format and then to
 * the current on-screen size. A null return means the content had no size or the capture could not
 * be made.
 */
package app.share;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

class ViewCapture {

    /**
     * 截取 WebView 快照
     */
    @SuppressWarnings("deprecation")
    static Bitmap capture(@NonNull WebView webView) {
        // KITKAT is API 19, so 19 and below take the Picture path.
        return
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ?
                        capturePicture(webView) : captureDrawing(webView);
    }

    private static Bitmap capturePicture(WebView webView) {

        Picture snapShot = webView.capturePicture();

        int width = snapShot.getWidth();
        int height = snapShot.getHeight();

        // An empty page gives a zero-sized Picture, and createBitmap rejects zero sizes, so null
        // is returned instead.
        if (width <= 0 || height <= 0) {
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }


    /**
     * 截取 WebView 快照，内存不足时降级为 RGB_565，仍失败则按当前尺寸截取
     */
    @SuppressLint("WrongCall")
    @SuppressWarnings("deprecation")
    private static Bitmap captureDrawing(@NonNull WebView webView) {

        enableDrawingCache(webView);

        // UNSPECIFIED in both directions lets the WebView report its full content size, which may
        // be larger than the screen.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(measureSpec, measureSpec);

        int measuredWidth = webView.getMeasuredWidth();
        int measuredHeight = webView.getMeasuredHeight();

        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return null;
        }

        // Laying out to the measured size makes draw render the whole content rather than only the
        // visible part.
        webView.layout(0, 0, measuredWidth, measuredHeight);

        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(
                    measuredWidth,
                    measuredHeight,
                    Bitmap.Config.ARGB_8888
            );
        } catch (OutOfMemoryError e0) {

            // Requests a collection before retrying, so memory can be reclaimed after the failed
            // allocation.
            System.gc();

            try {
                // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888 and drops alpha; for 1080
                // x 5000 that is about 10.8 MB instead of 21.6 MB.
                bmp = Bitmap.createBitmap(
                        measuredWidth,
                        measuredHeight,
                        Bitmap.Config.RGB_565
                );
            } catch (OutOfMemoryError e1) {
                // Released before the fallback because captureDrawingCache enables the cache again
                // only on its own failure path.
                releaseDrawingCache(webView);
                return captureDrawingCache(webView);
            }
        }

        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();

        canvas.drawBitmap(bmp, 0, bmp.getHeight(), paint);
        webView.draw(canvas);

        releaseDrawingCache(webView);


        return bmp;
    }

    /**
     * 按 WebView 当前尺寸截取快照，失败时退回 drawing cache
     */
    @SuppressWarnings("deprecation")
    private static Bitmap captureDrawingCache(WebView webView) {
        // Uses the current laid-out size; when reached from captureDrawing, the earlier layout
        // call has already set this to the measured size.
        try {
            int realHeight = webView.getHeight();
            final Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), realHeight, Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            try {
                enableDrawingCache(webView);
                Bitmap cache = webView.getDrawingCache();
                // The cache is copied because the finally block destroys the bitmap that
                // getDrawingCache returned.
                return cache == null ? null : cache.copy(cache.getConfig(), false);
            } finally {
                releaseDrawingCache(webView);
            }
        }
    }

    private static void releaseDrawingCache(@NonNull WebView webView) {
        webView.setDrawingCacheEnabled(false);
        webView.destroyDrawingCache();
    }

    private static void enableDrawingCache(@NonNull WebView webView) {
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
    }
}
