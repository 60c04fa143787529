/*
 * Callback interface for an activator flow, notified when it starts, when a phone is picked and
 * when the picked phone changes.
 */
package com.xiaomi.passport.activator;

import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;

public interface ActivatorCallback {
    void onStart();
    void onPhoneSelected(ActivatorPhoneInfo phoneInfo);
    void onPhoneChanged(ActivatorPhoneInfo oldPhoneInfo, ActivatorPhoneInfo newPhoneInfo);
}
