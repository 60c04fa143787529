/*
 * RxJava consumer that logs each received Integer as a debug line through NfcLogger, prefixed with
 * "receive = ".
 */
package com.xiaomi.wearable.common.test;

import com.xiaomi.wearable.nfc.NfcLogger;

import io.reactivex.functions.Consumer;

class IntegerLogger implements Consumer<Integer> {
    final DebugActivity activity;

    IntegerLogger(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer integer) throws Exception {
        NfcLogger.debug("receive = " + integer);
    }
}
