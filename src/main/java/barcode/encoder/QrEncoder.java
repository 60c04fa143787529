/*
 * Renders content as a QR code, with error correction given by the caller or chosen by
 * chooseErrorCorrection from width and content length. buildHints maps the level to ZXing's L, M,
 * Q or H, and createBitmap adds a zero margin before calling encodeToBitmap.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.gemalto.barcodelibrary.utilities.ErrorCorrection;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

public class QrEncoder extends ErrorCorrectedEncoder {
    private static final BarcodeFormat FORMAT = BarcodeFormat.QR_CODE;

    public QrEncoder(String content) {
        super(content);
    }

    /**
     * errorCorrection must be Level1 to Level4, because any other value leaves ecLevel null and
     * Hashtable does not accept null values.
     */
    private Map<EncodeHintType, ? extends Object> buildHints(ErrorCorrection errorCorrection) {
        Map<EncodeHintType, ? extends Object> hints = null;
        ErrorCorrectionLevel ecLevel = null;

        if (errorCorrection == ErrorCorrection.Level1)
            ecLevel = ErrorCorrectionLevel.L;
        else if (errorCorrection == ErrorCorrection.Level2)
            ecLevel = ErrorCorrectionLevel.M;
        else if (errorCorrection == ErrorCorrection.Level3)
            ecLevel = ErrorCorrectionLevel.Q;
        else if (errorCorrection == ErrorCorrection.Level4)
            ecLevel = ErrorCorrectionLevel.H;

        Hashtable<EncodeHintType, Object> newHints = new Hashtable<EncodeHintType, Object>();
        newHints.put(EncodeHintType.ERROR_CORRECTION, ecLevel);
        hints = newHints;
        return hints;
    }

    @Override
    public Bitmap createBitmap(int width, int height) throws EncoderException {
        // Without a level argument only L, M or Q can result, since chooseErrorCorrection never
        // returns Level4.
        return createBitmap(width,height,chooseErrorCorrection(width,height));
    }

    @Override
    public Bitmap createBitmap(int width, int height, ErrorCorrection errorCorrection) throws EncoderException {
        QRCodeWriter writer = new QRCodeWriter();
        Hashtable<EncodeHintType, Object> newHints = new Hashtable<EncodeHintType, Object>();
        newHints.putAll(buildHints(errorCorrection));
        // Set after the level hint is copied into a new table; a zero margin means the writer adds
        // no quiet-zone modules around the symbol.
        newHints.put(EncodeHintType.MARGIN, 0);
        return super.encodeToBitmap(FORMAT, width, height, writer, newHints);
    }
}
