/*
 * A consumer for a reactive stream that logs each Boolean it receives through NfcLogger.logFormat
 * with a %b format.
 */
package com.xiaomi.wearable.nfc;

import io.reactivex.functions.Consumer;

class CardManager implements Consumer<Boolean> {
	final TestTsmActivity activity;

	CardManager(TestTsmActivity testTsmActivity) {
		activity = testTsmActivity;
	}

	@Override
	public void accept(Boolean flag) throws Exception {
		NfcLogger.logFormat("%b", flag);
	}
}
