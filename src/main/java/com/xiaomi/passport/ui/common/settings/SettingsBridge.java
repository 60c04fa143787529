/*
 * Static entry points that pass core user-info loading and single-field updates on to the settings
 * loader and updater. The results come back unchanged.
 */
package com.xiaomi.passport.ui.common.settings;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;
import com.xiaomi.passport.ui.settings.CoreInfoLoader;
import com.xiaomi.passport.ui.settings.CoreInfoUpdater;

public class SettingsBridge {
    /**
     * The WorkerThread annotation marks this for background threads only. fieldValue may be null,
     * and the boolean result is the updater's own.
     */
    @WorkerThread
    public static boolean updateCoreInfo(Context context, XiaomiUserCoreInfo info, String fieldName, @Nullable String fieldValue) {
        return CoreInfoUpdater.update(context, info, fieldName, fieldValue);
    }

    @WorkerThread
    public static XiaomiUserCoreInfo getCoreInfo(Context context) {
        return CoreInfoLoader.load(context);
    }
}
