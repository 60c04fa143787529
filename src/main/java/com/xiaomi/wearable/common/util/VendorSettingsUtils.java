/*
 * Sends the user to the settings pages that govern background running, battery optimisation and
 * location. Every opener goes through start, which adds NEW_TASK and reports a failed launch as
 * false instead of throwing. Most openers then fall back to the app's own details page, and
 * requestIgnoreBatteryOptimizations falls back to the exemption list, which in turn can fall back
 * to the details page.
 */
package com.xiaomi.wearable.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Opens the phone's settings pages that keep the app alive in the background (auto start,
 * battery optimisation, background running) and location.
 */
public class VendorSettingsUtils {

    private static boolean start(Context context, Intent intent) {
        // Without NEW_TASK, starting an activity from an application or service context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    private static Intent appDetails(Context context) {
        // The package URI points the details page at this app.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    /**
     * The vendor's auto-start manager where there is one, else the app's details page.
     */
    public static void openAutoStartSettings(Context context) {
        Intent intent = new Intent();
        // This is an explicit component in another app's package; where that package or activity
        // is absent, start fails and the details page opens instead.
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        if (!start(context, intent)) {
            start(context, appDetails(context));
        }
    }

    public static void openHighPowerSettings(Context context) {
        // Opens the system list of battery-optimisation exemptions, or the details page if that
        // list cannot be started.
        if (!start(context, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))) {
            start(context, appDetails(context));
        }
    }

    public static void openBatterySettings(Context context) {
        if (!start(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY))) {
            start(context, appDetails(context));
        }
    }

    public static void openBackgroundSettings(Context context) {
        start(context, appDetails(context));
    }

    public static void openLocationSettings(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as not exempt.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static void requestIgnoreBatteryOptimizations(Context context) {
        // Asks the system dialog to exempt this package directly; if it cannot start, the user is
        // sent to the exemption list instead.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName()));
        if (!start(context, intent)) {
            openHighPowerSettings(context);
        }
    }
}
