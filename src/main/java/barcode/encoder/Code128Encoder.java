/*
 * Encodes content as a Code 128 barcode: createBitmap builds a new Code128Writer on each call and
 * passes it, with no hints, to encodeToBitmap, which renders the result or wraps failures in
 * EncoderException.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.Code128Writer;

public class Code128Encoder
        extends BarcodeEncoder {
    private static final BarcodeFormat FORMAT = BarcodeFormat.CODE_128;


    public Code128Encoder (String content) {
        super(content);
    }

    @Override
    public Bitmap createBitmap (int width, int height) throws EncoderException {
        Code128Writer writer = new Code128Writer();
        return super.encodeToBitmap(FORMAT, width, height, writer, null);
    }

}
