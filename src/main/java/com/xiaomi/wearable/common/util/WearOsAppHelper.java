/*
 * Checks whether the companion package named by WebUrlProvider.GOOGLE_WEAR_PACKAGE is installed,
 * and opens its store listing.
 */
package com.xiaomi.wearable.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.config.server.WebUrlProvider;

/**
 * The Wear OS companion app: its installed package and its store page.
 */
public class WearOsAppHelper {

    /**
     * Null when the companion app is not installed.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package info; NameNotFoundException is the signal
            // that the app is not installed.
            return context.getPackageManager().getPackageInfo(WebUrlProvider.GOOGLE_WEAR_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void openDownloadPage(Context context) {
        // The market scheme needs an installed store app; with none, startActivity throws, the
        // catch only logs it, and the call has no visible effect.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WebUrlProvider.GOOGLE_WEAR_PACKAGE));
        // NEW_TASK lets a non-activity context start the store.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
