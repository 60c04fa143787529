/*
 * An error consumer for a reactive stream that logs each Throwable through NfcLogger.error with a
 * fixed message.
 */
package com.xiaomi.wearable.nfc;

import io.reactivex.functions.Consumer;

class SchedulerUtil implements Consumer<Throwable> {
	final TestTsmActivity activity;

	SchedulerUtil(TestTsmActivity testTsmActivity) {
		activity = testTsmActivity;
	}

	@Override
	public void accept(Throwable e) throws Exception {
		NfcLogger.error("kkkk", e);
	}
}
