/*
 * Scales a ZXing BitMatrix to any bitmap size by nearest-neighbour sampling and fills all pixels
 * with one setPixels call.
 */
package barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

/**
 * Draws a ZXing bit matrix into a black-on-white bitmap of the asked size.
 */
public class BitmapRenderer {
    private static final BitmapRenderer INSTANCE = new BitmapRenderer();

    public static BitmapRenderer getInstance() {
        return INSTANCE;
    }

    public Bitmap render(BitMatrix matrix, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int mw = matrix.getWidth();
        int mh = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Each output pixel reads the module at x * mw / width rounded down: a 25-module
            // matrix drawn 100 wide gives four pixels per module, so x 0 to 3 read module 0 and x
            // 99 reads module 24.
            int my = y * mh / height;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x * mw / width, my) ? Color.BLACK : Color.WHITE;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
