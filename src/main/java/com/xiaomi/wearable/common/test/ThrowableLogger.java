/*
 * RxJava error consumer that logs the received Throwable, in its string form, as a debug line
 * through NfcLogger.
 */
package com.xiaomi.wearable.common.test;

import com.xiaomi.wearable.nfc.NfcLogger;

import io.reactivex.functions.Consumer;

class ThrowableLogger implements Consumer<Throwable> {
    final DebugActivity activity;

    ThrowableLogger(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        NfcLogger.debug("receive = " + throwable);
    }
}
