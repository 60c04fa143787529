// Stand-in for the account SDK's URL helper (com.xiaomi.passport.utils, whose public name is not
// known; callers use b.d): d tells whether a scanned code is a login link for the account
// sign-in confirmation page, an http(s) URL with a host.
package com.xiaomi.passport.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class b {

    private b() {
    }

    public static boolean d(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        return !TextUtils.isEmpty(Uri.parse(url).getHost());
    }
}
