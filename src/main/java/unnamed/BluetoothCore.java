/*
 * Static setup point for the Bluetooth layer: init stores the application context and sets up the
 * scanner, debug flag, logger and profile-map proxy, while a static listener receives Bluetooth
 * error codes.
 */
package unnamed;

import android.content.Context;

public class BluetoothCore {
    public static BluetoothErrorListener callback;

    /**
     * Synchronized read of the listener; SystemTuner sends error codes to it when automatic reset
     * is off.
     */
    public static synchronized BluetoothErrorListener getCallback() {
        return callback;
    }

    public static void init(Context context, boolean enableLog, String tag, ProfileMapSource source) {
        AppContext.INSTANCE.setContext(context.getApplicationContext());
        BleScanner.init(context);
        Settings.setDebug(enableLog);
        Logger2.init(enableLog, true, tag);
        ProxyHolder.setProxy(source);
    }
}
