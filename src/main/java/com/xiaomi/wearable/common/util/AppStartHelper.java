/*
 * Launches other apps through the PackageManager. startApp uses a package's launcher intent, and
 * resolve looks up which activity answers the companion's setup action. launchFallback chains
 * startApp into openAppStore, so the user gets either the companion or its store page. Every start
 * catches ActivityNotFoundException instead of letting it escape.
 */
package com.xiaomi.wearable.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.config.server.WebUrlProvider;

/**
 * Starts other apps: a package by its launcher entry, the Wear OS companion's setup, or the
 * app store page of the companion when it is missing.
 */
public class AppStartHelper {

    /**
     * The activity that answers the companion's setup action, or null when none is installed.
     */
    public static ResolveInfo resolve(Context context) {
        Intent intent = new Intent(WebUrlProvider.SETUP_WIZARD_ACTION);
        intent.setPackage(WebUrlProvider.GOOGLE_WEAR_PACKAGE);
        // Flags 0 adds no extra matching filter. A null result means no activity in that package
        // handles the action.
        return context.getPackageManager().resolveActivity(intent, 0);
    }

    /**
     * Opens the companion when it is installed, else its app store page.
     */
    public static void launchFallback(Context context) {
        // startApp returns false both when the package is not installed (no launch intent) and
        // when the start fails; both lead to the store page.
        if (!startApp(context, WebUrlProvider.GOOGLE_WEAR_PACKAGE)) {
            openAppStore(context);
        }
    }

    public static boolean startApp(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Added every time, because callers may pass an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WebUrlProvider.GOOGLE_WEAR_PACKAGE));
        // An Activity can start the store page in its own task. Any other context must ask for a
        // new task, or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for market links, the failure is only logged and nothing opens.
            e.printStackTrace();
        }
    }

    public static PackageInfo getWearOsPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(WebUrlProvider.GOOGLE_WEAR_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
