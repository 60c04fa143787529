/*
 * Routes tagged log calls at four levels through one Printer: the built-in one that calls
 * android.util.Log, or one installed with setPrinter, which then serves every caller in the
 * process.
 */
package app.log2;

import android.util.Log;

/**
 * Static logging facade. It writes to android.util.Log unless a custom Printer is set.
 */
public class BleLogger {

    /**
     * Fallback used whenever no custom printer is set; each method maps to the Log level of the
     * same letter.
     */
    private static final Printer DEFAULT_PRINTER = new Printer() {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }
    };

    /**
     * Volatile, so a printer set on one thread is seen by loggers on other threads.
     */
    private static volatile Printer customPrinter;


    /**
     * Checked on every call, so setPrinter(null) returns output to android.util.Log.
     */
    private static Printer activePrinter() {
        return customPrinter == null ? DEFAULT_PRINTER : customPrinter;
    }

    public static void debug(String tag, String msg) {
        activePrinter().d(tag, msg);
    }

    /**
     * Takes effect for the next log call on any thread; a new printer replaces the earlier one
     * rather than being added beside it.
     */
    public static void setPrinter(Printer printer) {
        customPrinter = printer;
    }

    public static void error(String tag, String msg) {
        activePrinter().e(tag, msg);
    }

    public static void info(String tag, String msg) {
        activePrinter().i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        activePrinter().w(tag, msg);
    }

    /**
     * Receives only tag and message strings, with no throwable and no verbose level, so a custom
     * printer sees exactly what the static methods were given.
     */
    public interface Printer {
        void d(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);
    }
}
