/*
 * Dumps the current logcat buffer into a new file under DiagnosisDirs.getLogcatDir, named from the
 * current time through a per-thread date format. dumpToFile creates the directory when it is
 * absent, runs the logcat command and blocks until it exits.
 */
package com.xiaomi.account.diagnosis.storage;

import com.xiaomi.account.diagnosis.DiagnosisDirs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogcatDumper {
    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("", Locale.US);
        }
    };

    private LogcatDumper() {
    }

    public static File dumpToFile() {
        File logFile = createLogFile();

        File parent = logFile.getParentFile();
        if (!parent.exists()) {
            // Null is returned only when the directory can't be created, so callers must check for
            // it.
            if (!parent.mkdirs()) {
                return null;
            }
        }

        String command = "logcat -d -f " + logFile.getAbsolutePath();
        try {
            // If exec or waitFor fails, the error is printed and the File is still returned, even
            // though it may not exist on disk.
            Runtime.getRuntime().exec(command).waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }

        return logFile;
    }

    private static File createLogFile() {
        Date now = new Date();
        String dateStr = DATE_FORMAT.get().format(now);
        return new File(DiagnosisDirs.getLogcatDir(), dateStr + ".logcat");
    }
}
