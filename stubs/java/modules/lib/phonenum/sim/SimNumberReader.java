// Stand-in for the phone-number SDK's SIM reader: asks the telephony service for the line number
// of a subscription.
package modules.lib.phonenum.sim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;

/**
 * A missing telephony service and a SecurityException both surface as IOException.
 */
public class SimNumberReader {
    private final Context context;

    public SimNumberReader(Context context) {
        this.context = context;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public SimNumberResult read(int subId) throws IOException {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            throw new IOException("no telephony");
        }
        try {
            return new SimNumberResult(subId, telephony.createForSubscriptionId(subId).getLine1Number());
        } catch (SecurityException e) {
            throw new IOException(e);
        }
    }
}
