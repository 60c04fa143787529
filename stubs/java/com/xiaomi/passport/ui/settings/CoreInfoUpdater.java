// Stand-in for the account SDK's profile updater (com.xiaomi.passport.ui.settings.CoreInfoUpdater):
// stores the changed field on this device, where CoreInfoLoader reads it back.
package com.xiaomi.passport.ui.settings;

import android.content.Context;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;

public class CoreInfoUpdater {
    public static boolean update(Context context, XiaomiUserCoreInfo info, String fieldName, String fieldValue) {
        return CoreInfoLoader.prefs(context).edit().putString(fieldName, fieldValue).commit();
    }
}
