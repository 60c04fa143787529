/*
 * Queries Android's system services on each call and keeps no state. Every method takes a Context
 * and returns a fallback value, instead of throwing, when a service or a reading is missing.
 */
package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.xiaomi.ai.api.Network;

import java.util.List;

/**
 * The phone's network as the voice SDK reports it: kind, reachability and signal strength.
 */
public class NetworkUtils {

    /**
     * Shared by both connectivity checks. Null means either there is no ConnectivityManager or
     * there is no active network, and the callers treat both cases alike.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static Network.NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected counts as UNKNOWN, the same as having no
        // network, which matches isNetworkAvailable.
        if (info == null || !info.isConnected()) {
            return Network.NetworkType.UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return Network.NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return Network.NetworkType.DATA;
            case ConnectivityManager.TYPE_ETHERNET:
                return Network.NetworkType.ETHERNET;
            // Any other transport reported by getType(), such as Bluetooth or VPN, also maps to
            // UNKNOWN.
            default:
                return Network.NetworkType.UNKNOWN;
        }
    }

    public static int getWifiSignalDbm(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Falls back to 0 when WiFi data is missing, while the mobile reading falls back to
        // Integer.MAX_VALUE, so callers must test each sentinel separately.
        return wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getRssi();
    }

    /**
     * Integer.MAX_VALUE when there is no reading.
     */
    public static int getMobileSignalDbm(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength strength = tm == null ? null : tm.getSignalStrength();
        if (strength != null) {
            List<CellSignalStrength> cells = strength.getCellSignalStrengths();
            if (!cells.isEmpty()) {
                // Only the first cell reported is used; any further entries in the list are
                // ignored.
                return cells.get(0).getDbm();
            }
        }
        return Integer.MAX_VALUE;
    }
}
