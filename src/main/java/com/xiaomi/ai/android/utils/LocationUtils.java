/*
 * Looks up the device's last known location through the system LocationManager, choosing the best
 * enabled provider for a coarse, low-power fix, and returns null with a logged error when there is
 * no manager, no provider, no fix or an exception.
 */
package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.xiaomi.ai.log.Logger;

public class LocationUtils {
    // 获取定位信息
    public static Location getLocation(Context ct) {
        try {
            // 获取定位对象
            LocationManager lm = (LocationManager) ct.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                // 根据条件设置定位方式
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                // Passing true limits the choice to providers that are currently enabled, so null
                // here means none of them fits.
                String strLocationProvider = lm.getBestProvider(criteria, true);
                if (strLocationProvider == null) {
                    Logger.e("LocationUtils", "getLocation: getBestProvider failed");
                    return null;
                }
                Logger.w("LocationUtils", "best strLocationProvider " + strLocationProvider);
                // 获取定位信息
                Location location = lm.getLastKnownLocation(strLocationProvider);
                if (location == null) {
                    Logger.e("LocationUtils", "getLocation: location is null");
                }
                return location;

            }
        } catch (Exception e) {
            Logger.e("LocationUtils", "getLocation:" + e.toString());
        }
        return null;
    }
}
