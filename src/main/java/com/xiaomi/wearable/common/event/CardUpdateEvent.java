/*
 * Message event pairing a CardItem with a boolean issue flag; both are public fields that can
 * change after construction.
 */
package com.xiaomi.wearable.common.event;

import com.xiaomi.wearable.nfc.card2.CardItem;

public class CardUpdateEvent implements MessageEvent {
    public CardItem mCardInfo;
    public boolean mIsIssue;

    public CardUpdateEvent(CardItem info, boolean isIssue) {
        mCardInfo = info;
        mIsIssue = isIssue;
    }
}
