/*
 * RxJava completion action that writes one fixed debug line through NfcLogger when the stream it
 * is attached to finishes normally.
 */
package com.xiaomi.wearable.common.test;

import com.xiaomi.wearable.nfc.NfcLogger;

import io.reactivex.functions.Action;

class CompleteLogger implements Action {
    final DebugActivity activity;

    CompleteLogger(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() throws Exception {
        NfcLogger.debug("receive =  complete");
    }
}
