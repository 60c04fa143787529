/*
 * Sends SDK log lines to android.util.Log. Three volatile flags set by init decide what is
 * written: debug lines need both flags, info and warning lines need only enabled, and error lines
 * are always written. Each tag gets the shared prefix in front of it. The other public methods are
 * aliases that forward to d, info, w or error.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

/**
 * Logger of the band SDK. Nothing is written until init turns logging on; errors always are.
 */
public final class Logger2 {
    /**
     * Volatile, so a call to init on one thread is seen by loggers on other threads without
     * locking.
     */
    private static volatile boolean enabled;
    private static volatile boolean debug;
    /**
     * Used until init passes a non-null tag. A null tag in init keeps the current prefix.
     */
    private static volatile String prefix = "HMBle";

    private Logger2() {
    }

    public static void init(boolean enableLog, boolean enableDebug, String tag) {
        enabled = enableLog;
        debug = enableDebug;
        if (tag != null) {
            prefix = tag;
        }
    }

    public static boolean isLoggable() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        // Debug output needs both flags. So init(false, true, null) still prints no debug lines.
        return enabled && debug;
    }

    private static String tag(String tag) {
        // For example, tag "scan" becomes "HMBle-scan", while a null or empty tag gives just
        // "HMBle".
        return tag == null || tag.isEmpty() ? prefix : prefix + "-" + tag;
    }

    public static void d(String tag, String msg) {
        if (isDebugEnabled()) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String tag, String msg) {
        info(tag, msg);
    }

    /** A warning: something was dropped or invalid. */
    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        // There is no enabled check, so errors are written even before init is called.
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logBytes(byte[] bytes) {
        // The hex string is built before d checks the flags, so this call costs the conversion
        // even when debug is off.
        d("bytes", ByteUtils2.toHexString(bytes));
    }

    public static void logCheck(boolean ok) {
        d("check", ok ? "checksum ok" : "checksum mismatch");
    }

    public static void logCharacteristic(BluetoothGattCharacteristic characteristic) {
        // A null characteristic logs nothing. Otherwise the line is its UUID, a colon, and its
        // current value in hex.
        if (characteristic != null) {
            d("characteristic", characteristic.getUuid() + ": " + ByteUtils2.toHexString(characteristic.getValue()));
        }
    }
}
