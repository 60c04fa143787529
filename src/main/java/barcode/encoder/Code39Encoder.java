/*
 * Encodes content as a Code 39 barcode through encodeToBitmap without hints; an index error there
 * is reported as the allowed character set, because that method checks for this class.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.Code39Writer;

public class Code39Encoder
        extends BarcodeEncoder {

    private static final BarcodeFormat FORMAT = BarcodeFormat.CODE_39;

    public Code39Encoder(String content) {
        super(content);
    }

    @Override
    public Bitmap createBitmap(int width, int height) throws EncoderException {
        Code39Writer writer = new Code39Writer();

        return super.encodeToBitmap(FORMAT, width, height, writer, null);
    }
}
