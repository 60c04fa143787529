package app.nfc;

import android.nfc.NfcAdapter;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Static wrappers that forward to NfcAdapter. Only isSeRoutingEnabled checks for a null adapter.
 */
public class NfcHelper {
    public static int setConfig(NfcAdapter adapter, String autoTransactionName) {
        Object ret = invokeHidden(adapter, "setConfig", new Class<?>[]{String.class}, autoTransactionName);
        return ret == null ? STATE_UNKNOWN : (Integer) ret;
    }

    public static void setSeRouting(NfcAdapter adapter, int btn) {
        invokeHidden(adapter, "setSeRouting", new Class<?>[]{int.class}, btn);
    }

    public static boolean disable(NfcAdapter adapter) {
        return adapter.disable();
    }

    public static void setListenTechMask(NfcAdapter adapter, int ceMask) throws IOException {
        invokeHidden(adapter, "setListenTechMask", new Class<?>[]{int.class}, ceMask);
    }

    public static boolean disableNdefPush(NfcAdapter adapter) {
        return adapter.disableNdefPush();
    }

    public static boolean enable(NfcAdapter adapter) {
        return adapter.enable();
    }

    public static int getSeRouting(NfcAdapter adapter) {
        Object ret = invokeHidden(adapter, "getSeRouting", new Class<?>[0]);
        return ret == null ? STATE_UNKNOWN : (Integer) ret;
    }

    // setConfig, setSeRouting, setListenTechMask and getSeRouting exist only on the phone maker's
    // NfcAdapter, so they are looked up by reflection as getDieId does; a missing member prints
    // the trace and gives null (STATE_UNKNOWN for the int results).
    private static Object invokeHidden(NfcAdapter adapter, String name, Class<?>[] types, Object... args) {
        try {
            return adapter.getClass().getMethod(name, types).invoke(adapter, args);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] getDieId(NfcAdapter adapter) {
        try {
            // Looked up by reflection. If the method is missing, inaccessible or throws, the trace
            // is printed and null is returned, so callers must handle null.
            Method m = adapter.getClass().getMethod("getNfccDieid");
            m.setAccessible(true);
            return (byte[]) m.invoke(adapter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_UNKNOWN = -1;

    // True while the adapter is off or switching off.
    public static boolean isNfcOff(NfcAdapter adapter) {
        int state = adapter.getAdapterState();
        return (state == NfcAdapter.STATE_OFF || state == NfcAdapter.STATE_TURNING_OFF);
    }

    public static boolean isSeRoutingEnabled(NfcAdapter adapter) {
        // A null adapter counts as disabled. Only a routing value of exactly STATE_ON counts as enabled.
        return adapter != null && getSeRouting(adapter) == STATE_ON;
    }
}
