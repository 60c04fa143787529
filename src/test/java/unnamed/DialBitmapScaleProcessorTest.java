package unnamed;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialBitmapScaleProcessorTest {

    @Test
    public void photoIsScaledToTheDialSizeBesideTheSource() throws Exception {
        Application context = ApplicationProvider.getApplicationContext();
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        File source = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String dial = new DialBitmapScaleProcessor(240, 240).process(context, source.getPath());

        assertEquals(source.getPath() + ".scaled240x240", dial);
        Bitmap scaled = BitmapFactory.decodeFile(dial);
        assertEquals(240, scaled.getWidth());
        assertEquals(240, scaled.getHeight());
    }
}
