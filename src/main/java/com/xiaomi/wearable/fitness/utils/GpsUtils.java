/*
 * Reports whether the GPS provider is on and turns the number of satellites used in the current
 * fix into a coarse signal level. getGpsSignalLevel gets the system LocationManager from the
 * application, counts fixed satellites, then maps the count to a level. A missing manager or a
 * refused status both count as zero satellites and so give level 0.
 */
package com.xiaomi.wearable.fitness.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import com.xiaomi.wearable.app.WearableApplication;

import java.util.Iterator;

public class GpsUtils {

    // 大于3个视为信号满格，1到3个视为信号一般，0个视为无信号
    private static int toSignalLevel(int satellitesNum) {
        // The result is always 0, 2 or 3. For example, 5 satellites give 3, 2 satellites give 2,
        // and none give 0.
        int signal = 0;
        if (satellitesNum > 3) {
        	signal = 3;  // 满格
		} else if (satellitesNum >= 1) {
        	signal = 2;  // 一般
		}
        return signal;
    }

    /**
     * The lint permission check is suppressed here; only the Android 12 refusal below is caught.
     */
    @SuppressLint("MissingPermission")
    private static int countFixedSatellites(LocationManager locationManager) {
        if (locationManager == null) {
            return 0;
        }
        GpsStatus gpsStatus;
        try {
            gpsStatus = locationManager.getGpsStatus(null);
        } catch (UnsupportedOperationException targetingS) {
            // GpsStatus is refused to apps targeting Android 12 and later: no satellite count
            return 0;
        }
        int maxSatellites = gpsStatus.getMaxSatellites();
        Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
        int fixedNum = 0;
        // 统计在视图中的可用卫星数
        while (iterator.hasNext() && fixedNum <= maxSatellites) {
            GpsSatellite next = iterator.next();
            // Only satellites that took part in the position fix are counted, not every one
            // listed.
            if (next.usedInFix()) {
                fixedNum++;
            }
        }
        return fixedNum;
    }

    public static boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) WearableApplication.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        if (locationManager != null) {
            try {
                // A SecurityException is swallowed, so a missing location permission reads as GPS
                // off.
                gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (SecurityException se) {
            }
        }
        return gps;
    }

    public static int getGpsSignalLevel() {
        LocationManager locationManager = (LocationManager) WearableApplication.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        int satellitesNum = countFixedSatellites(locationManager);
        return toSignalLevel(satellitesNum);
    }
}
