/*
 * Encodes content as a Codabar barcode by passing ZXing's CodaBarWriter to the shared
 * encodeToBitmap with no hints, so writer errors surface from there as EncoderException.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.CodaBarWriter;

public class CodabarEncoder extends BarcodeEncoder {
    private static final BarcodeFormat FORMAT = BarcodeFormat.CODABAR;

    public CodabarEncoder (String content) {
        super(content);
    }

    @Override
    public Bitmap createBitmap (int width, int height) throws EncoderException {
        CodaBarWriter writer = new CodaBarWriter();
        return super.encodeToBitmap(FORMAT, width, height, writer, null);
    }

}
