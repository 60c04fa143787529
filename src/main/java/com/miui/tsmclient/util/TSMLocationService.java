/*
 * A single shared instance reads the last known location of every enabled provider and keeps the
 * newest; it never requests a fresh fix.
 */
package com.miui.tsmclient.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's last known location, used to offer the transit cards of the user's city.
 */
public class TSMLocationService {
    private static volatile TSMLocationService sInstance;
    private final Context mContext;

    private TSMLocationService(Context context) {
        // Holding the application context keeps the shared instance from holding on to the
        // activity that first asked for it; later getInstance calls ignore their context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static TSMLocationService getInstance(Context context) {
        // Double-checked locking; sInstance is volatile, so another thread never sees a half-built
        // instance.
        if (sInstance == null) {
            synchronized (TSMLocationService.class) {
                if (sInstance == null) {
                    sInstance = new TSMLocationService(context);
                }
            }
        }
        return sInstance;
    }

    /** The newest fix of any enabled provider; null without a fix or without the permission. */
    public Location getLastLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The strict comparison keeps the earlier provider's fix on a tie; a
                // SecurityException ends the loop but keeps the best fix found before it.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            LogUtils.e("no location permission", e);
        }
        return best;
    }
}
