/*
 * Encodes content as a UPC-A barcode through a new UPCAWriter and no hints; unlike the EAN-13
 * encoder, no check digit is computed here before encodeToBitmap.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.UPCAWriter;

public class UpcAEncoder
        extends BarcodeEncoder {

    private static final BarcodeFormat FORMAT = BarcodeFormat.UPC_A;

    public UpcAEncoder (String content) {
        super(content);
    }

    @Override
    public Bitmap createBitmap (int width, int height) throws EncoderException {
        UPCAWriter writer = new UPCAWriter();
        return super.encodeToBitmap(FORMAT, width, height, writer, null);
    }
}
