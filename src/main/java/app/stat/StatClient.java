/*
 * Wraps the MiStat SDK behind an isEnabled guard that skips each call when it returns false, and
 * forwards trackLog to MiotStatUploader without that guard. init sets MiStat up with the
 * application, an app id and key, and the build channel.
 */
package app.stat;

import com.xiaomi.stat.MiStat;
import com.xiaomi.stat.MiStatParams;
import com.xiaomi.wearable.app.WearableApplication;

import app.config.channel.BuildChannelHelper;
import app.prefs.LoginHelper;

public class StatClient {

    public static void enableNetwork() {
        if (!isEnabled()) {
            return;
        }
        MiStat.setNetworkAccessEnabled(true);
    }

    public static void trackPageEnd(String pageName) {
        if (!isEnabled()) {
            return;
        }
        MiStat.trackPageEnd(pageName);
    }

    public static void trackEvent(String eventName, String category) {
        if (!isEnabled()) {
            return;
        }
        MiStat.trackEvent(eventName, category);
    }

    public static void trackEventWithParams(String eventName, String category, MiStatParams params) {
        if (!isEnabled()) {
            return;
        }
        MiStat.trackEvent(eventName, category, params);
    }

    /**
     * There is no isEnabled check here, so records are uploaded even when the guarded MiStat calls
     * would be skipped.
     */
    public static void trackLog(String type, String key, String value) {
        MiotStatUploader.trackEvent(type, key, value);
    }

    public static void setPrivacyState(boolean privacyAgree) {
        if (!isEnabled()) {
            return;
        }
        MiStat.setCustomPrivacyState(privacyAgree);
    }

    public static void init() {
        if (!isEnabled()) {
            return;
        }
        String miapp_id = "YOUR_MI_APP_ID";
        String miapp_key = "YOUR_MI_APP_KEY";
        boolean isTestMode = true;

        MiStat.initialize(
                WearableApplication.getInstance(),
                miapp_id,
                miapp_key,
                isTestMode,
                BuildChannelHelper.getBuildChannel()
        );
        //根据隐私同意状态开启网络传输功能
        MiStat.setNetworkAccessEnabled(LoginHelper.isPrivacyAgree());
        //开启异常捕获
        MiStat.setExceptionCatcherEnabled(true);
        // Network access follows the stored privacy agreement at init time; enableNetwork turns it
        // on later, while setPrivacyState only records the custom privacy state.
        MiStat.setUploadInterval(30);
        MiStat.setStatisticEnabled(isEnabled());
    }

    public static void trackPageStart(String pageName) {
        if (!isEnabled()) {
            return;
        }
        MiStat.trackPageStart(pageName);
    }

    /**
     * Returns a constant true as written, so every guard in this class passes.
     */
    public static boolean isEnabled() {
        return true;
    }
}
