package unnamed;

import android.content.Context;

public class BluetoothCore {
    public static ErrorListener2 callback;

    public static synchronized ErrorListener2 getCallback() {
        return callback;
    }

    /**
     * Keeps the application context, not the passed one; enableLog drives both the debug setting
     * and the logger.
     */
    public static void init(Context context, boolean enableLog, String tag, ProfileMapSource source) {
        AppContext.INSTANCE.setContext(context.getApplicationContext());
        BleScanner.init(context);
        Settings2.setDebug(enableLog);
        Logger2.init(enableLog, true, tag);
        ProxyHolder.setProxy(source);
    }
}
