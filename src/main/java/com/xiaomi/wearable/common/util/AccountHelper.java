package com.xiaomi.wearable.common.util;

import android.content.Context;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;
import com.xiaomi.passport.ui.internal.util.g;

import io.reactivex.q0.d.a;
import io.reactivex.w0.b;

import java.util.ArrayList;
import java.util.List;

public class AccountHelper {

    /**
     * Emits exactly one user info and then completes. It errors when no passport info is stored or
     * the fetch returns null. One call requests both base and setting info.
     */
    public static io.reactivex.z<XiaomiUserCoreInfo> loadUserInfo(Context context) {
        return io.reactivex.z.a((io.reactivex.c0<XiaomiUserCoreInfo>) emitter -> {
            com.xiaomi.passport.data.b passportInfo = com.xiaomi.passport.data.b.a(context, "passportapi");
            XiaomiUserCoreInfo coreInfo = null;
            if (passportInfo != null) {
                List<XiaomiUserCoreInfo.Flag> flags = new ArrayList<>(2);
                flags.add(XiaomiUserCoreInfo.Flag.BASE_INFO);
                flags.add(XiaomiUserCoreInfo.Flag.SETTING_INFO);
                coreInfo = g.a(context, passportInfo, flags);
            }
            if (coreInfo != null) {
                emitter.onNext(coreInfo);
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("cat not get user info"));
            }
        }).c(b.c())
                .a(a.a());
    }
}
