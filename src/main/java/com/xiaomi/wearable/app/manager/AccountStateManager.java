package com.xiaomi.wearable.app.manager;

import android.accounts.Account;
import android.text.TextUtils;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.app.WearableApplication;

/**
 * Tells whether the signed-in account changed since the last check, so that account data needs
 * to be fetched again.
 */
public class AccountStateManager {
    private static final AccountStateManager INSTANCE = new AccountStateManager();
    private String lastAccount;

    public static AccountStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean needRefresh() {
        Account account = MiAccountManager.get(WearableApplication.getInstance()).getXiaomiAccount();
        String name = account == null ? null : account.name;
        boolean changed = !TextUtils.equals(name, lastAccount);
        lastAccount = name;
        return changed;
    }
}
