/*
 * Base class for symbols with adjustable error correction. Subclasses implement the three-argument
 * createBitmap, and chooseErrorCorrection supplies a level when the caller gives none. It rates
 * image width and content length on a three-step scale each and compares the two ratings. It
 * returns a stronger level when the image is large relative to the text.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.gemalto.barcodelibrary.utilities.ErrorCorrection;

public abstract class ErrorCorrectedEncoder
        extends BarcodeEncoder {
    private static final int SIZE_LOW_THRESHOLD = 200;
    private static final int SIZE_HIGH_THRESHOLD = 400;
    private static final int LENGTH_LOW_THRESHOLD = 50;
    private static final int LENGTH_HIGH_THRESHOLD = 200;
    private static final int LEVEL_LOW = 1;
    private static final int LEVEL_MEDIUM = 2;
    private static final int LEVEL_HIGH = 3;
    private static final int LEVEL_CLASS_LOW = 1;
    private static final int LEVEL_CLASS_MEDIUM = 2;
    private static final int LEVEL_CLASS_HIGH = 3;
    private static final ErrorCorrection EC_LOW = ErrorCorrection.Level1;
    private static final ErrorCorrection EC_MEDIUM = ErrorCorrection.Level2;
    private static final ErrorCorrection EC_HIGH = ErrorCorrection.Level3;

    protected ErrorCorrectedEncoder(String content) {
        super(content);
    }

    public abstract Bitmap createBitmap(int width, int height,
            ErrorCorrection errorCorrection) throws EncoderException;

    /**
     * The boundaries are inclusive: up to 50 characters is low, 200 or more is high, and 51 to 199
     * is medium.
     */
    private int lengthLevel() {
        if (content.length() <= LENGTH_LOW_THRESHOLD)
            return LEVEL_LOW;
        else if (content.length() >= LENGTH_HIGH_THRESHOLD)
            return LEVEL_HIGH;
        else
            return LEVEL_MEDIUM;
    }

    private int sizeLevel(int width) {
        if (width <= SIZE_LOW_THRESHOLD)
            return LEVEL_LOW;
        else if (width >= SIZE_HIGH_THRESHOLD)
            return LEVEL_HIGH;
        else
            return LEVEL_MEDIUM;
    }

    /**
     * Height is not used. Width 300 (medium, 2) with 30 characters (low, 1) puts size above text,
     * so the result is Level3. Width 150 with 250 characters gives Level1, and equal ratings give
     * Level2. Level4 is never returned.
     */
    protected ErrorCorrection chooseErrorCorrection(int imageWidth,
            int imageHeight) {
        int sizeLevel = sizeLevel(imageWidth);
        int textLevel = lengthLevel();
        int result;
        // This default is always overwritten, since result is always one of the three switch
        // cases.
        ErrorCorrection errorCorrection = EC_MEDIUM;

        if (sizeLevel > textLevel)
            result = LEVEL_CLASS_HIGH;
        else if (sizeLevel < textLevel)
            result = LEVEL_CLASS_LOW;
        else
            result = LEVEL_CLASS_MEDIUM;

        switch (result) {
            case LEVEL_CLASS_LOW:
                errorCorrection = EC_LOW;
                break;
            case LEVEL_CLASS_MEDIUM:
                errorCorrection = EC_MEDIUM;
                break;
            case LEVEL_CLASS_HIGH:
                errorCorrection = EC_HIGH;
                break;
        }
        return errorCorrection;
    }
}
