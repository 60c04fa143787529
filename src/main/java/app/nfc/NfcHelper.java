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
        return adapter.setConfig(autoTransactionName);
    }

    public static void setSeRouting(NfcAdapter adapter, int btn) {
        adapter.setSeRouting(btn);
    }

    public static boolean disable(NfcAdapter adapter) {
        return adapter.disable();
    }

    public static void setListenTechMask(NfcAdapter adapter, int ceMask) throws IOException {
        adapter.setListenTechMask(ceMask);
    }

    public static boolean disableNdefPush(NfcAdapter adapter) {
        return adapter.disableNdefPush();
    }

    public static boolean enable(NfcAdapter adapter) {
        return adapter.enable();
    }

    public static int getSeRouting(NfcAdapter adapter) {
        return adapter.getSeRouting();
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
        // A null adapter counts as disabled. Only a routing value of exactly 1 counts as enabled.
        return adapter != null && adapter.getSeRouting() == 1;
    }
}
