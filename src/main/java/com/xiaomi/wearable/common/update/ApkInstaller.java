/*
 * Starts the system installer for an APK through a FileProvider content URI, returning whether an
 * installer activity was started.
 */
package com.xiaomi.wearable.common.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system package installer.
 */
public class ApkInstaller {
    public static boolean installApk(Context context, File apk) {
        if (apk == null || !apk.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile needs a provider under the package name plus ".fileprovider"; the read
        // grant lets the installer open the URI.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
