package app.config.channel;

import android.text.TextUtils;

import com.xiaomi.wearable.common.util.PreferenceUtils;

import modules.common.log.Logger;
import app.config.AppConfig;

public class BuildChannelHelper {
    private static final String CHANNEL_KEY = "build_channel";

    /**
     * The first call stores CHANNEL. After that the stored value wins, even if AppConfig.CHANNEL
     * changes, and an empty stored value counts as unset.
     */
    public static String getBuildChannel() {
        String channel = AppConfig.CHANNEL;
        if (TextUtils.isEmpty(PreferenceUtils.getInstance().getString(CHANNEL_KEY, ""))) {
            PreferenceUtils.getInstance().putString(CHANNEL_KEY, AppConfig.CHANNEL);
            Logger.log("build_channel 1 = " + channel);
        } else {
            channel = PreferenceUtils.getInstance().getString(CHANNEL_KEY, AppConfig.CHANNEL);
            Logger.log("build_channel 2 = " + channel);
        }
        return channel;
    }

}
