/*
 * Loads the signed-in account's core user profile as an Observable. The work runs on the io
 * scheduler each time someone subscribes, and the result is delivered on the Android main thread.
 * The stream emits one item and then completes. It signals an error instead when no account is
 * signed in or when the loader returns null, so subscribers must handle onError.
 */
package com.xiaomi.wearable.common.util;

import android.content.Context;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.ui.settings.CoreInfoLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AccountHelper {

    public static Observable<XiaomiUserCoreInfo> loadUserInfo(Context context) {
        // The lambda runs again for every subscription, so each subscriber triggers a fresh
        // account lookup and load.
        return Observable.create((ObservableOnSubscribe<XiaomiUserCoreInfo>) emitter -> {
            android.accounts.Account passportInfo = MiAccountManager.get(context).getXiaomiAccount();
            XiaomiUserCoreInfo coreInfo = null;
            if (passportInfo != null) {
                // Both flags are requested, so the loader fetches base info and setting info in a
                // single call.
                List<XiaomiUserCoreInfo.Flag> flags = new ArrayList<>(2);
                flags.add(XiaomiUserCoreInfo.Flag.BASE_INFO);
                flags.add(XiaomiUserCoreInfo.Flag.SETTING_INFO);
                coreInfo = CoreInfoLoader.load(context, passportInfo, flags);
            }
            // A missing account and a null load result end in the same error, so callers cannot
            // tell the two apart.
            if (coreInfo != null) {
                emitter.onNext(coreInfo);
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("cat not get user info"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
