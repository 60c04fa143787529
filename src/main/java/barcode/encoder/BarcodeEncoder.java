/*
 * Base class for the encoders. Each subclass picks a ZXing writer, a format and optional hints.
 * encodeToBitmap turns the stored content into a BitMatrix, then into a Bitmap through the shared
 * BitmapRenderer instance. Every failure from the writer comes out as an EncoderException.
 */
package barcode.encoder;

import android.graphics.Bitmap;

import com.gemalto.barcodelibrary.exception.EncoderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

import barcode.BitmapRenderer;

public abstract class BarcodeEncoder {
    /**
     * Protected and not final; Ean13Encoder appends a check digit to it, so later calls see the
     * longer text.
     */
    protected String content;

    protected BarcodeEncoder(String content) {
        this.content = content;
    }

    public abstract Bitmap createBitmap(int width, int height) throws EncoderException;

    protected Bitmap encodeToBitmap(BarcodeFormat format, int width, int height, Writer writer, Map<EncodeHintType, ? extends Object> hints) throws EncoderException {
        BitMatrix bitMatrix;
        try {
            // A null map selects the writer overload without hints, which the one-dimensional
            // encoders rely on.
            if (hints == null) {
                bitMatrix = writer.encode(content, format, width, height);
            } else {
                bitMatrix = writer.encode(content, format, width, height, hints);
            }
        } catch (WriterException exception) {
            throw new EncoderException(exception.getMessage(), exception.getCause());
        } catch (IllegalArgumentException exception) {
            throw new EncoderException(exception.getMessage(), exception.getCause());
        } catch (ArrayIndexOutOfBoundsException exception) {
            // For Code39 content, an index error is reported with the allowed Code 39 character
            // set instead of the index message.
            if (this instanceof Code39Encoder)
                throw new EncoderException("Allowed text:(A-Z), (0-9), (-, ., $, /, +, %, and space)", exception.getCause());
            throw new EncoderException(exception.getMessage(), exception.getCause());
        } catch (Exception exception) {
            throw new EncoderException(exception.getMessage(), exception.getCause());
        }
        return BitmapRenderer.getInstance().render(bitMatrix, width, height);
    }
}
