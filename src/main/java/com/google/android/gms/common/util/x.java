/*
 * Finds the current process name by reading the first line of /proc/<pid>/cmdline. The name and
 * the pid are kept in static fields, so later calls reuse them. The public a() fills this cache on
 * first use, and the private overloads open and read the file.
 */
package com.google.android.gms.common.util;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Provide process name read function and cache the name.
 */
@com.google.android.gms.common.annotation.KeepForSdk
public class x {
    private static String a;
    private static int b;

    private x() {
    }

    /**
     * Permits disk reads under StrictMode just for the open, then restores the caller's policy
     * even when the open throws.
     */
    private static BufferedReader a(String path) throws IOException {
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
        try {
            return new BufferedReader(new FileReader(path));
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    @javax.annotation.Nullable
    @com.google.android.gms.common.annotation.KeepForSdk
    public static String a() {
        if (a == null) {
            if (b == 0) {
                b = android.os.Process.myPid();
            }
            // A null result is stored as null, so the next call tries the read again.
            a = a(b);
        }
        return a;
    }

    @javax.annotation.Nullable
    private static String a(int processId) {
        String processName = null;
        // Non-positive ids return null without touching the file system.
        if (processId <= 0) {
            return null;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = a("/proc/" + processId + "/cmdline");
            processName = bufferedReader.readLine().trim();
        } catch (IOException e) {
            // The name stays null when the file cannot be read.
        } finally {
            // Runs in finally, so the reader is closed whether reading succeeded or threw.
            IOUtils.closeQuietly(bufferedReader);
        }
        return processName;
    }
}
