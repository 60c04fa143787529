/*
 * Reads the signing certificates of an installed package through PackageManager and returns the
 * first signature's raw bytes, or null when the package is not found or carries no signatures.
 */
package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.xiaomi.ai.log.Logger;

public class PackageUtils {
    public static byte[] getSignature(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("PackageUtils", Log.getStackTraceString(e));
            return null;
        }
        Signature[] signatures = packageInfo.signatures;
        if (signatures.length == 0) {
            return null;
        }
        // Only the first signature is returned; any others are ignored.
        return signatures[0].toByteArray();
    }
}
