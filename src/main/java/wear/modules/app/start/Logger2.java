/*
 * Provides static logging under the tag "|START|", writing each entry both to the Android log and
 * to a start.log file in the app's log directory. log, logPair, logFormat and logException write
 * at info level, and logWarning at warning level. The file copy of each line carries the fields
 * that the flattener below sets.
 */
package wear.modules.app.start;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.common.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;

public class Logger2 {
    private static Logger logger;
    private static final String TAG = "|START|";

    static {
        // Entries go to two printers: the Android log here, and below it a file with a fixed name,
        // moved to a backup once it grows past 1048576 bytes (1 MiB).
        AndroidPrinter consolePrinter = new AndroidPrinter();
        // Built once, on first use of Logger2. Each file line joins five fields with "|": a
        // timestamp, the app version name, then the level name, tag and message.
        FilePrinter filePrinter = new FilePrinter.Builder(FileUtil.getLogDir())
                .fileNameGenerator(new ChangelessFileNameGenerator(String.format("%s.log", "start")))
                .backupStrategy(new FileSizeBackupStrategy(1048576L))
                .logFlattener((logLevel, tag, message) -> String.format("%s|%s|%s|%s|%s",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS").format(new Date()),
                        AppInfoUtils.getVersionName(WearableApplication.getInstance()), LogLevel.getLevelName(logLevel), tag, message))
                .build();
        logger = XLog.tag(TAG).printers(new Printer[]{consolePrinter, filePrinter}).build();
    }

    public static void log(String message) {
        logger.i(message);
    }

    public static void logPair(String key, String value) {
        // Joins key and value with one space, e.g. ("sid", "x") logs "sid x".
        logFormat("%s %s", key, value);
    }

    public static void logException(String message, Throwable throwable) {
        // Passes the throwable to the logger along with the message, at info level rather than
        // warning.
        logger.i(message, throwable);
    }

    public static void logFormat(String message, Object... args) {
        logger.i(message, args);
    }

    public static void logWarning(String message) {
        logger.w(message);
    }
}
