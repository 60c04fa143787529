/*
 * Capture and output are separate steps: captureView produces the bitmap, then save writes it to a
 * PNG file, or saveAndShare inserts it into MediaStore and opens a share chooser.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.xiaomi.wearable.common.util.BitmapUtil;

import java.io.File;

/**
 * Turns a shown view into a bitmap (a WebView with its whole page) and keeps or hands on that
 * bitmap: a file to share by path, or the gallery and the system share sheet.
 */
public class BitmapSaver {

    /** The view as drawn at its laid-out size; null when it has no size. */
    public static Bitmap captureView(View view) {
        // A WebView goes to ViewCapture before the size check below, so its result depends on that
        // class alone.
        if (view instanceof WebView) {
            return ViewCapture.capture((WebView) view);
        }
        // Bitmap.createBitmap rejects a zero width or height, so a view that is not yet laid out
        // returns null here.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes per pixel, so a 1080 by 1920 view needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as a PNG in the app's pictures folder; its file Uri, or null. */
    public static Uri save(Activity activity, Bitmap bitmap) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available; the file then
        // goes to the app's internal storage.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // The millisecond timestamp keeps successive saves from overwriting each other.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        return BitmapUtil.saveBitmap(bitmap, file.getAbsolutePath()) ? Uri.fromFile(file) : null;
    }

    /** Puts the bitmap into the gallery and opens the system share sheet with it. */
    public static void saveAndShare(Activity activity, Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), null);
        // insertImage returns null when the insert fails; then no share sheet opens and the caller
        // is not told.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        // Lets the app chosen from the sheet read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
