/*
 * Builds the line prefix with a fresh SimpleDateFormat on each call, since that class is not
 * thread-safe; the level shows as its first letter, so WARN shows as W.
 */
package com.xiaomi.account.diagnosis.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prefix of a diagnosis log line: time, level initial and tag.
 */
public class LogFormatter {
    public static String format(LogLevel level, String tag) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        return time + " " + level.name().charAt(0) + "/" + tag + ": ";
    }
}
