/*
 * Encodes content as a Data Matrix symbol by passing a new DataMatrixWriter and no hints to
 * encodeToBitmap, which returns the Bitmap at the requested width and height or throws
 * EncoderException.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.datamatrix.DataMatrixWriter;

public class DataMatrixEncoder extends BarcodeEncoder {
    private static final BarcodeFormat FORMAT = BarcodeFormat.DATA_MATRIX;

    public DataMatrixEncoder(String content) {
        super(content);
    }

    @Override
    public Bitmap createBitmap(int width, int height) throws EncoderException {
        DataMatrixWriter writer = new DataMatrixWriter();
        return super.encodeToBitmap(FORMAT, width, height, writer, null);
    }
}
