/*
 * Keeps the last account name in preferences only as an MD5 digest, and compares a stored digest
 * against the MD5 of the current account's name.
 */
package com.miui.tsmclient.util;

import android.content.Context;
import android.text.TextUtils;

import com.miui.tsmclient.account.TSMAccountManager;
import com.tsmclient.smartcard.Coder;

public class AccountUtils {

    private AccountUtils() {
    }

    public static String getLastAccountName(Context context) {
        return PrefUtils.getString(context, PrefUtils.PREF_KEY_LAST_USER_NAME, "");
    }

    public static boolean isCurrentUserName(Context context, String name) {
        // An empty or null name counts as the current user; otherwise the name must already be the
        // digest, because it is compared with the hashed current name and not with the raw name.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, Coder.encodeMD5(new TSMAccountManager().getAccount(context).name));
    }

    public static void setLastAccountName(Context context, String name) {
        PrefUtils.putString(context, PrefUtils.PREF_KEY_LAST_USER_NAME, Coder.encodeMD5(name));
    }


}
