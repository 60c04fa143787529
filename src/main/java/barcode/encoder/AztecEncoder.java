/*
 * Renders content as an Aztec symbol, at an error-correction level the caller gives or one that
 * the inherited chooseErrorCorrection picks from image width and content length. The level becomes
 * an integer hint for ZXing's AztecWriter, and the shared encodeToBitmap does the encoding and
 * rendering.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.gemalto.barcodelibrary.utilities.ErrorCorrection;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.aztec.AztecWriter;

import java.util.Hashtable;

public class AztecEncoder
        extends ErrorCorrectedEncoder {
    private static final BarcodeFormat FORMAT = BarcodeFormat.AZTEC;
    private static final int EC_LEVEL_1_VALUE = 10;
    private static final int EC_LEVEL_2_VALUE = 20;
    private static final int EC_LEVEL_3_VALUE = 30;
    private static final int EC_LEVEL_4_VALUE = 40;

    public AztecEncoder(String content) {
        super(content);
    }

    private Hashtable<EncodeHintType, Integer> buildHints(ErrorCorrection errorCorrection) {
        Hashtable<EncodeHintType, Integer> hints = new Hashtable<EncodeHintType, Integer>();
        // Stays 0 when errorCorrection is null or matches no level, so the hint is then 0 rather
        // than absent.
        int ecValue = 0;

        if (errorCorrection == ErrorCorrection.Level1)
            ecValue = EC_LEVEL_1_VALUE;
        else if (errorCorrection == ErrorCorrection.Level2)
            ecValue = EC_LEVEL_2_VALUE;
        else if (errorCorrection == ErrorCorrection.Level3)
            ecValue = EC_LEVEL_3_VALUE;
        else if (errorCorrection == ErrorCorrection.Level4)
            ecValue = EC_LEVEL_4_VALUE;

        // AztecWriter reads this value as the percentage of the symbol given to error correction,
        // so Level3 asks for 30.
        hints.put(EncodeHintType.ERROR_CORRECTION, ecValue);
        return hints;
    }

    @Override
    public Bitmap createBitmap(int width, int height) throws EncoderException {

        // This path only ever yields Level1 to Level3, so the value 40 is reachable only through
        // the three-argument overload.
        return createBitmap(width,height,chooseErrorCorrection(width, height));
    }

    @Override
    public Bitmap createBitmap(int width, int height, ErrorCorrection errorCorrection) throws EncoderException {
        AztecWriter writer = new AztecWriter();
        Hashtable<EncodeHintType, Integer> hints = buildHints(errorCorrection);
        return super.encodeToBitmap(FORMAT, width, height, writer, hints);
    }
}
