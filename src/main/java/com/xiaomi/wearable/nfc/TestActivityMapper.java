package com.xiaomi.wearable.nfc;

import io.reactivex.e0;
import io.reactivex.functions.Function;

import com.xiaomi.wearable.nfc.card.TsmManager;

/**
 * Maps a string to the stream TsmManager.checkIsDefaultCard returns for it.
 */
class TestActivityMapper implements Function<String, e0<Boolean>> {
	final TestTsmActivity activity;

	TestActivityMapper(final TestTsmActivity activity) {
		this.activity = activity;
	}

	@Override
	public e0<Boolean> apply(String str) throws Exception {
		return TsmManager.getInstance().checkIsDefaultCard(str);
	}
}
