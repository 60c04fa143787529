// Stand-in for the account SDK's profile loader (com.xiaomi.passport.ui.settings.CoreInfoLoader).
// No account server is reachable: the profile is the signed-in account's name plus the fields
// CoreInfoUpdater stored on this device; null when no account is signed in.
package com.xiaomi.passport.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;
import com.xiaomi.passport.accountmanager.MiAccountManager;

public class CoreInfoLoader {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("passport_core_info", Context.MODE_PRIVATE);
    }

    public static XiaomiUserCoreInfo load(Context context) {
        return load(context, MiAccountManager.get(context).getXiaomiAccount(),
                java.util.Arrays.asList(XiaomiUserCoreInfo.Flag.values()));
    }

    /** Fills the base fields for BASE_INFO and gender and birthday for SETTING_INFO. */
    public static XiaomiUserCoreInfo load(Context context, Account account, java.util.List<XiaomiUserCoreInfo.Flag> flags) {
        if (account == null) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        XiaomiUserCoreInfo info = new XiaomiUserCoreInfo();
        info.userId = account.name;
        if (flags.contains(XiaomiUserCoreInfo.Flag.BASE_INFO)) {
            info.userName = prefs.getString("userName", account.name);
            info.nickName = prefs.getString("nickName", account.name);
            info.avatarAddress = prefs.getString("avatarAddress", null);
        }
        if (flags.contains(XiaomiUserCoreInfo.Flag.SETTING_INFO)) {
            info.gender = prefs.getString("gender", null);
            info.birthday = prefs.getString("birthday", null);
        }
        return info;
    }
}
