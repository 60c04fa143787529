package wear.modules.app.start;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.common.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import m4.c.a.d;
import m4.c.a.f;
import m4.c.a.h;
import m4.c.a.l.a;
import m4.c.a.l.c;

/**
 * Logger for the start flow. It writes each entry under the |START| tag to both the console and
 * start.log in the app log directory.
 */
public class Logger2 {
    private static f logger;
    private static final String TAG = "|START|";

    static {
        a consolePrinter = new a();
        // Built once, on first use of Logger2. Each file line joins five fields with "|": a
        // timestamp, the app version name, then d.b(i), str and str2.
        m4.c.a.l.g.a filePrinter = new m4.c.a.l.g.a.b(FileUtil.getLogDir())
                .a(new m4.c.a.l.g.c.a(String.format("%s.log", "start")))
                .a(new m4.c.a.l.g.b.b(1048576L))
                .a((i, str, str2) -> String.format("%s|%s|%s|%s|%s",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS").format(new Date()),
                        AppInfoUtils.getVersionName(WearableApplication.getInstance()), d.b(i), str, str2))
                .a();
        logger = h.e(TAG).a(new c[]{consolePrinter, filePrinter}).b();
    }

    public static void log(String message) {
        logger.b(message);
    }

    public static void logPair(String key, String value) {
        // Key and value are joined by a single space, for example "step 2".
        logFormat("%s %s", key, value);
    }

    public static void logException(String message, Throwable throwable) {
        logger.b(message, throwable);
    }

    public static void logFormat(String message, Object... args) {
        logger.b(message, args);
    }

    public static void logWarning(String message) {
        logger.c(message);
    }
}
