/*
 * Appends one line and a newline to passport.log in the diagnosis log folder, creating the folder
 * first. The method is synchronized, so lines written from different threads don't interleave.
 */
package com.xiaomi.account.diagnosis.log;

import com.xiaomi.account.diagnosis.DiagnosisDirs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends lines to the diagnosis log file, which the log upload zips with the other .log files.
 */
public class LogWriter {
    public static synchronized void write(String line) {
        File dir = DiagnosisDirs.getLogDir();
        // If the folder can't be made, the line is dropped, as it is on any write error.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (Writer writer = new FileWriter(new File(dir, "passport.log"), true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException ignored) {
        }
    }
}
