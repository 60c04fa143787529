/*
 * Checks Ean13Encoder under Robolectric: a 12-digit input gains a 13th check digit and is drawn as
 * a bitmap of the requested size, and input containing a letter is refused with an
 * EncoderException.
 */
package barcode.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.gemalto.barcodelibrary.exception.EncoderException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeEncoderTest {

    @Test
    public void ean13AppendsItsCheckDigitAndDrawsBars() throws EncoderException {
        Ean13Encoder encoder = new Ean13Encoder("400638133393");
        Bitmap bitmap = encoder.createBitmap(190, 80);

        // Check digit of 400638133393: weights 1 and 3 alternate from the left, giving
        // 4+0+0+18+3+24+1+9+3+9+9+9 = 89, and (10 − 89 mod 10) mod 10 = 1, appended to make
        // 4006381333931.
        assertEquals("4006381333931", encoder.content);
        assertEquals(190, bitmap.getWidth());
        int black = 0;
        // Scans the middle row, y 40 of 80; some but not all pixels black shows that bars were
        // drawn rather than a blank or solid image.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, 40) == Color.BLACK) {
                black++;
            }
        }
        assertEquals(true, black > 0 && black < bitmap.getWidth());
    }

    @Test
    public void ean13RefusesLetters() {
        try {
            // fail() runs only if neither the constructor nor createBitmap throws for the letter.
            new Ean13Encoder("40063813339A").createBitmap(190, 80);
            fail();
        } catch (EncoderException e) {
            assertEquals("EAN-13 can only accept digits", e.getMessage());
        }
    }
}
