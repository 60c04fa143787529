/*
 * Handles a failed bank card list load for CardManagerFragment. The validity check comes first, so
 * a page already torn down is left alone; otherwise the error is logged, a long failure toast is
 * shown and the page closes.
 */
package com.xiaomi.wearable.nfc.ui;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable2.R;

import io.reactivex.functions.Consumer;

class BankCardErrorConsumer implements Consumer<Throwable> {

    final CardManagerFragment fragment;

    BankCardErrorConsumer(CardManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (!fragment.isFragmentValid()) {
            return;
        }
        NfcLogger.error("getBankListFromServer error : ", throwable);
        ToastUtil.showLongResource(R.string.get_bank_card_fail);
        fragment.finish();
    }
}
