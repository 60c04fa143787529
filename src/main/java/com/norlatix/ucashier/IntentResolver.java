/*
 * Decides which installed apps may receive an outgoing intent, and classifies URLs by scheme.
 * resolveTrustedActivity asks the PackageManager for every matching activity and returns the first
 * whose package is on the fixed allow list or matches the package pattern. isExternalUri reports
 * whether a URL uses a scheme other than http or https.
 */
package com.norlatix.ucashier;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

class IntentResolver {
    private static final String[] TRUSTED_PACKAGES = new String[] {
            "com.norlatix.wallet", "com.miui.tsmclient", "com.tencent.mm", "com.eg.android.AlipayGphone"
    };
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";
    /**
     * Needs com.xiaomi followed by one or more dot-separated lowercase segments: com.xiaomi.pay
     * matches, while com.xiaomi and com.xiaomi.Pay do not.
     */
    private static final String XIAOMI_PACKAGE_PATTERN = "^com\\.xiaomi(\\.{1}[a-z]{1,}){1,}$";

    static ResolveInfo resolveTrustedActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list == null) {
            return null;
        }

        // The order follows the PackageManager result, so the first trusted entry wins even when
        // later entries are trusted too.
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            String packageName = info.activityInfo.packageName;
            if (isTrustedPackage(packageName)) {
                return info;
            }
        }
        return null;
    }

    static boolean isExternalUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        // A scheme-less string also counts as external, because getScheme returns null and equals
        // neither constant.
        return !HTTP_SCHEME.equals(uri.getScheme()) && !HTTPS_SCHEME.equals(uri.getScheme());
    }

    private static boolean isTrustedPackage(String packageName) {
        for (String pkg : TRUSTED_PACKAGES) {
            if (TextUtils.equals(pkg, packageName)) {
                return true;
            }
        }
        // Packages matching the prefix pattern are trusted as well
        if (Pattern.matches(XIAOMI_PACKAGE_PATTERN, packageName)) {
            return true;
        }
        return false;
    }
}
