/*
 * Reads a process name from /proc/<pid>/cmdline and returns null on any read failure.
 */
package com.xiaomi.account.diagnosis.storage;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends arguments with NUL bytes, and trim strips characters at or below a
                // space, so "app:remote\0" becomes "app:remote".
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            return null;
        } finally {
            // Closing in finally releases the reader on both return paths; a failure while closing
            // is ignored.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                // ignore
            }
        }
    }
}
