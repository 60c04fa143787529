/*
 * Ignores content and draws a fixed test image. Each of the 10 rows of a 33-by-10 BitMatrix gets
 * the same bit pattern from PATTERN_MASK, and the matrix is then rendered at the requested size.
 */
package barcode.encoder;

import android.graphics.Bitmap;
import android.util.Log;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.google.zxing.common.BitMatrix;

import barcode.BitmapRenderer;

public class PatternTestEncoder extends BarcodeEncoder {

    private static final int PATTERN_MASK = 0xed9abdac;

    public PatternTestEncoder(String content) {
        super(content);
    }


    @Override
    public Bitmap createBitmap(int width, int height) throws EncoderException {
        BitMatrix bMatrix = new BitMatrix(33, 10);
        bMatrix.clear();

        int pattern;
        for (int j = 0; j < 10; j++) {
            for (int i = 0; i < 32; i++) {
                // Bit i of the mask decides column i, so columns 0 to 31 follow the mask and
                // column 32 stays clear.
                pattern = (PATTERN_MASK & (1 << i));
                try {
                    if (pattern != 0) {
                        bMatrix.set(i, j);
                    }
                    Log.i("Test", "i = " + i + ", j = " + j);
                } catch (IndexOutOfBoundsException e) {
                    Log.i("Test", "Exception. i = " + i + ", j = " + j);
                    // Ends only the current row; the outer loop goes on with the next one.
                    break;
                }
            }
        }

        return BitmapRenderer.getInstance().render(bMatrix, width, height);
    }

}
