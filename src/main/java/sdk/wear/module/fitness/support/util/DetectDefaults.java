/*
 * Answers whether detection is off for a device with no stored values, by building a fresh
 * HRDetect and checking its default type.
 */
package sdk.wear.module.fitness.support.util;

import com.xiaomi.wearable.app.setting.settingitem.HRDetect;

/**
 * Detection state of a device whose "hrdetect" setting holds no values: it runs on the setting's
 * defaults.
 */
public final class DetectDefaults {

    private DetectDefaults() {
    }

    /**
     * A default setting has detect type 0, which means detection is off.
     */
    public static boolean isDefaultOff() {
        return new HRDetect().getType() == 0;
    }
}
