/*
 * Encodes content as a PDF417 symbol using a new PDF417Writer and no hints, leaving sizing and
 * validation to encodeToBitmap and the writer.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.pdf417.PDF417Writer;

public class Pdf417Encoder extends BarcodeEncoder {
    private static final BarcodeFormat FORMAT = BarcodeFormat.PDF_417;

    public Pdf417Encoder(String content) {
        super(content);
    }

    @Override
    public Bitmap createBitmap(int width, int height) throws EncoderException {
        PDF417Writer writer = new PDF417Writer();

        return super.encodeToBitmap(FORMAT, width, height, writer, null);
    }
}
