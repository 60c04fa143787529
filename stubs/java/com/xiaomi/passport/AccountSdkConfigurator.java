// Stand-in for the passport SDK's configurator: the hook and listener it registers for the
// account SDK's requests, made for one context.
package com.xiaomi.passport;

import android.content.Context;

import com.xiaomi.accountsdk.request.RequestHook;
import com.xiaomi.accountsdk.request.RequestListener;

public class AccountSdkConfigurator implements RequestHook, RequestListener {
    private final Context context;

    public AccountSdkConfigurator(Context context) {
        this.context = context.getApplicationContext();
    }
}
