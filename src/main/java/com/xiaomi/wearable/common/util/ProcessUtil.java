/*
 * Finds the current process's name by matching its pid in the activity manager's list of running
 * app processes. When the service, the list or a match is missing, it falls back to ProcessUtils'
 * lookup by pid.
 */
package com.xiaomi.wearable.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.xiaomi.account.diagnosis.storage.ProcessUtils;

import java.util.List;

/**
 * Name of the process this code runs in.
 */
public class ProcessUtil {

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either the service or its list may be null, and both cases drop through to the fallback
        // below.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return ProcessUtils.getProcessName(pid);
    }
}
