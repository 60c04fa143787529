/*
 * A thin wrapper that asks MiAccountManager on every call; this class keeps no account of its own,
 * so each getAccount reflects the current sign-in.
 */
package com.miui.tsmclient.account;

import android.accounts.Account;
import android.content.Context;

import com.xiaomi.passport.accountmanager.MiAccountManager;

/**
 * The account the TSM client works for: the signed-in Xiaomi account, or null.
 */
public class TSMAccountManager {

    public Account getAccount(Context context) {
        return MiAccountManager.get(context).getXiaomiAccount();
    }
}
