/*
 * Builds the paths of the diagnosis folders log, logcat and zip under files/diagnosis in the app's
 * files dir. It only makes File objects and never creates the folders; LogWriter, for one, creates
 * its own.
 */
package com.xiaomi.account.diagnosis;

import com.xiaomi.common.util.AppUtils;

import java.io.File;

/**
 * Folders of the account diagnosis files under the app's files dir: the written logs, the logcat
 * dumps and the zips that are uploaded.
 */
public class DiagnosisDirs {
    private static File dir(String name) {
        return new File(new File(AppUtils.getApplication().getFilesDir(), "diagnosis"), name);
    }

    public static File getLogDir() {
        return dir("log");
    }

    public static File getLogcatDir() {
        return dir("logcat");
    }

    public static File getZipDir() {
        return dir("zip");
    }
}
