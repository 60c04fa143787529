/*
 * Callbacks for an updated card list, a single updated card, network or server unavailability, and
 * completion.
 */
package com.miui.tsmclient.model;

import com.xiaomi.wearable.nfc.card2.CardItem;

import java.util.List;

public interface OnCardListListener {
    void onCardListUpdated(List<CardItem> list);

    void onCardUpdated(CardItem card);

    void onNetworkUnavailable();

    void onServerUnavailable();

    void onUpdateCardListCompleted();
}
