/*
 * Leaves an empty catalogue file where the cache looks for its saved copy, runs the start-up load
 * and requires that product ids come out anyway.
 */
package product.cache;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.common.util.LocaleUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product catalogue the app loads at start. */
@RunWith(RobolectricTestRunner.class)
public class ProductCacheTest {

    @Test
    public void anEmptySavedCatalogueFallsBackToTheAppsOwn() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File dir = new File(context.getFilesDir(), "config");
        dir.mkdirs();
        // what a write cut short leaves behind
        new FileOutputStream(new File(dir, "product_" + LocaleUtils.getLanguageOrEnglish() + ".json")).close();

        // The empty file is named product_ plus the language from
        // LocaleUtils.getLanguageOrEnglish() plus .json; the load must not stop at it.
        ProductCache.getInstance().loadOnCreate();

        // The ids are non-empty only if the load went past the empty file to another source.
        assertFalse(ProductCache.getInstance().getProductIds().isEmpty());
    }
}
