/*
 * Checks two dial-image processors. DialBitmapScaleProcessor writes a resized copy of a picture
 * next to its source. The processor DialBitmapProcessorFactory builds for
 * DeviceSource.MILI_KONGMING rewrites a dial template so it embeds a background file, a preview
 * and a colour. Inputs are PNGs made with Bitmap.createBitmap and written to the app cache
 * directory. Outputs are read back from the path that process returns.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialBitmapScaleProcessorTest {

    @Test
    public void photoIsScaledToTheDialSizeBesideTheSource() throws Exception {
        Application context = ApplicationProvider.getApplicationContext();
        // A 400x200 source goes to a 240x240 processor, and both output sides come out as 240, so
        // the source's shape is not kept.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        File source = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String dial = new DialBitmapScaleProcessor(240, 240).process(context, source.getPath());

        // The output path is the source path with .scaled240x240 appended, so the result is
        // written beside the source rather than over it.
        assertEquals(source.getPath() + ".scaled240x240", dial);
        Bitmap scaled = BitmapFactory.decodeFile(dial);
        assertEquals(240, scaled.getWidth());
        assertEquals(240, scaled.getHeight());
    }

    @Test
    public void kongmingDialGetsItsColourAndTheBackgroundAndPreviewEmbedded() throws Exception {
        Application context = ApplicationProvider.getApplicationContext();
        File background = new File(context.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(background)) {
            Bitmap.createBitmap(300, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the dial template: a 64-byte header whose length stands at bytes 45..48
        byte[] template = new byte[64];
        // Writes 64, little-endian, at offset 45; this is the only field the template sets.
        ByteBuffer.wrap(template).order(ByteOrder.LITTLE_ENDIAN).putInt(45, 64);
        File face = new File(context.getCacheDir(), "face.bin");
        Files.write(face.toPath(), template);
        // ARGB order with alpha first; the assertion at offset 0x37 expects these four bytes
        // reversed.
        byte[] argb = {(byte) 0xFF, 0x11, 0x22, 0x33};

        DialProcessor processor = DialBitmapProcessorFactory.Companion.create(
                context, DeviceSource.MILI_KONGMING, background.getPath(), argb);
        byte[] dial = Files.readAllBytes(new File(processor.process(context, face.getPath())).toPath());

        int preview = 90 * 210 * 2; // the background scaled to 90x210, in RGB565
        long bgSize = background.length();
        // Expected layout: the 64-byte header, then the background file byte for byte, then the
        // preview. 90x210 keeps the 3:7 shape of the 300x700 background, at two bytes per pixel.
        assertEquals(64 + bgSize + preview, dial.length);
        ByteBuffer header = ByteBuffer.wrap(dial).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(bgSize + 64, header.getInt(37)); // where the preview starts
        assertEquals(preview, header.getInt(41));
        assertEquals(bgSize, header.getInt(49));
        assertEquals(1, dial[53]); // background type
        assertEquals(1, dial[0x36]); // colour set, then the colour low byte first
        assertArrayEquals(new byte[]{0x33, 0x22, 0x11, (byte) 0xFF}, Arrays.copyOfRange(dial, 0x37, 0x3B));
        assertArrayEquals(Files.readAllBytes(background.toPath()), Arrays.copyOfRange(dial, 64, 64 + (int) bgSize));
    }
}
