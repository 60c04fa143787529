/*
 * Holds the sync-key suffix and staging-build flag, plus a lazily created single instance. The
 * instance shows a staging notice dialog and reports whether a device's sync flag is stored.
 */
package com.xiaomi.wearable.nfc.staging;

import android.app.Activity;

import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import app.config.server.WebUrlProvider;
import device.base.DeviceModel2;

public class StagingSyncHelper {
    public static final String SYNC_KEY_SUFFIX = "_is_nfc_staging";

    /**
     * Evaluated once at class load; StagingFragment uses it as the debug switch's initial state.
     */
    public static final boolean IS_STAGING_BUILD = WebUrlProvider.isTestServer();

    private static StagingSyncHelper instance;

    public static StagingSyncHelper getInstance() {
        if (instance == null) {
            instance = new StagingSyncHelper();
        }
        return instance;
    }

    private StagingSyncHelper() {
    }

    public void showSyncDialog(Activity activity) {
        new MLAlertDialog.Builder(activity).setCancelable(false).setHint(R.string.common_hint)
                .setTitle3("检测到正在staging环境\n如果未同步staging环境秘钥, 请同步\n如果已经同步请忽略~")
                .setNeutralButton("立即同步", (dialog, which) -> {
                })
                .setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                })
                .createAndShow();
    }

    /**
     * Reads the did-plus-suffix key that StagingFragment writes after a successful sync. The model
     * must be non-null because its did is read directly.
     */
    public boolean isSynced(DeviceModel2 deviceModel2) {
        if (PreferenceUtils.getInstance().getBoolean(deviceModel2.getDid() + SYNC_KEY_SUFFIX)) {
            return true;
        }
        return false;
    }
}
