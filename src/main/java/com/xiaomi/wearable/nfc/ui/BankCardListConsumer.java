/*
 * Handles a loaded bank card list for CardManagerFragment. The validity check comes first, so a
 * page already torn down is left alone. After that it hides the loading indicator and draws the
 * cards into the fragment's bank card layout. It then asks CardCache to save bank cards and
 * DeviceCardSync to push all cards, in that order.
 */
package com.xiaomi.wearable.nfc.ui;

import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card2.CardItem;

import io.reactivex.functions.Consumer;

import java.util.List;

class BankCardListConsumer implements Consumer<List<CardItem>> {

    final CardManagerFragment fragment;

    BankCardListConsumer(CardManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(List<CardItem> bankCards) throws Exception {
        if (!fragment.isFragmentValid()) {
            return;
        }
        NfcLogger.debug("getBankListFromServer end");
        fragment.cancelLoading();
        fragment.renderCardList(fragment.bankCardItemsLayout, bankCards);
        CardCache.getInstance().saveBankCards();
        DeviceCardSync.getInstance().pushAllCards();
    }
}
