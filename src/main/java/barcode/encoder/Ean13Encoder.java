/*
 * Encodes a 12- or 13-digit string as EAN-13. With 12 digits it first computes the check digit and
 * appends it to the stored content, so the writer always receives 13 characters.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.EAN13Writer;

public class Ean13Encoder
        extends BarcodeEncoder {
    private static final BarcodeFormat FORMAT = BarcodeFormat.EAN_13;
    private static final int WEIGHT_EVEN = 1;
    private static final int WEIGHT_ODD = 3;

    public Ean13Encoder(String content) {
        super(content);
    }

    /**
     * Weights even indexes by 1 and odd indexes by 3: for 123456789012 the sum is 26 + 3*22 = 92,
     * which gives check digit 8. Any non-digit character throws before the digit is returned.
     */
    private int computeChecksum() throws EncoderException {
        int checkSum;
        char c;
        int sum = 0;

        if (content.length() != 12)
            throw new EncoderException("To calculate checksum for EAN-13, the data needs to be of 12 digits");

        for (int i = 0; i < content.length(); i++) {
            c = content.charAt(i);
            if (!Character.isDigit(c))
                throw new EncoderException("EAN-13 can only accept digits");
            if (i % 2 == 0)
                sum += Character.getNumericValue(c) * WEIGHT_EVEN;
            else
                sum += Character.getNumericValue(c) * WEIGHT_ODD;
        }

        // the check digit is a single digit, so a sum divisible by 10 gives 0
        checkSum = (10 - (sum % 10)) % 10;
        return checkSum;
    }

    @Override
    public Bitmap createBitmap(int width, int height) throws EncoderException {
        // Mutates content, so a second call sees 13 digits and skips this step; a 13-digit input
        // is passed to the writer as given.
        if (content.length() == 12)
            content += computeChecksum();
        else if (content.length() != 13)
            throw new EncoderException("Data for EAN-13 needs to be 12 digits or 13 digits long");
        EAN13Writer writer = new EAN13Writer();
        return super.encodeToBitmap(FORMAT, width, height, writer, null);
    }
}
