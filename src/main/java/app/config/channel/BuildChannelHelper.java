/*
 * Resolves the build channel from preferences, writing AppConfig.CHANNEL there the first time the
 * stored value is empty.
 */
package app.config.channel;

import android.text.TextUtils;

import com.xiaomi.common.util.PrefsUtils;

import modules.common.log.Logger;
import app.config.AppConfig;

public class BuildChannelHelper {
    private static final String CHANNEL_KEY = "build_channel";

    public static String getBuildChannel() {
        String channel = AppConfig.CHANNEL;
        if (TextUtils.isEmpty(PrefsUtils.getString(CHANNEL_KEY, ""))) {
            PrefsUtils.putString(CHANNEL_KEY, AppConfig.CHANNEL);
            Logger.log("build_channel 1 = " + channel);
        } else {
            // A stored non-empty channel wins over AppConfig.CHANNEL, so changing the constant has
            // no effect on installs that already stored one.
            channel = PrefsUtils.getString(CHANNEL_KEY, AppConfig.CHANNEL);
            Logger.log("build_channel 2 = " + channel);
        }
        return channel;
    }

}
