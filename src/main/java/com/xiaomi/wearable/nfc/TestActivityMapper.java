/*
 * A reactive mapping step. It turns each AID string into the Boolean observable from
 * TsmManager.checkIsDefaultCard, so a stream of AIDs becomes a stream of default-card results.
 */
package com.xiaomi.wearable.nfc;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.xiaomi.wearable.nfc.card.TsmManager;

class TestActivityMapper implements Function<String, ObservableSource<Boolean>> {
	final TestTsmActivity activity;

	TestActivityMapper(final TestTsmActivity activity) {
		this.activity = activity;
	}

	@Override
	public ObservableSource<Boolean> apply(String aid) throws Exception {
		return TsmManager.getInstance().checkIsDefaultCard(aid);
	}
}
