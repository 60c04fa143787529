/*
 * Reads the alternate_brand boolean resource through the application's Resources on every call, so
 * the application must already be available from AppUtils.
 */
package app.lib.module.env.brand.util;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.wearable2.R;

/**
 * Which of the app's two brands this build is. The alternate brand shows heart rate zones and its
 * own stress level names; the build picks it with the alternate_brand resource.
 */
public class BrandUtil {

    public static boolean isAlternateBrand() {
        return AppUtils.getApplication().getResources().getBoolean(R.bool.alternate_brand);
    }
}
