/*
 * Answers a broadcast that asks for cached logs by copying the app's log directory into a
 * per-package "dump" folder on external storage. onReceive checks the action and calls
 * dumpCachedLog. dumpCachedLog builds the destination path and hands the copy to the application's
 * executor, so onReceive returns without doing the file copy itself.
 */
package com.xiaomi.wearable.mine.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.FileUtil;

public class FeedBackDumpLogReceiver extends BroadcastReceiver {

    private final static String DUMP_LOG_ACTION = "com.miui.core.intent.ACTION_DUMP_CACHED_LOG";

    /**
     * The destination is the external storage root, then a fixed debug_log subpath, then the
     * package name, then "/dump/".
     */
    private void dumpCachedLog() {
        String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        StringBuilder sb = new StringBuilder(externalStorageDir);
        sb.append("/MIUI/debug_log/").append(WearableApplication.getInstance().getPackageName()).append("/dump/");
        String dstLogDir = sb.toString();
        WearableApplication.getInstance().getExecutor().execute(
                () -> FileUtil.copyDirOrFile(WearableApplication.getInstance(), FileUtil.getLogDir(), dstLogDir)
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action delivered to this receiver is ignored.
        if (!TextUtils.equals(action, DUMP_LOG_ACTION)) {
            return;
        }
        dumpCachedLog();
    }

}
