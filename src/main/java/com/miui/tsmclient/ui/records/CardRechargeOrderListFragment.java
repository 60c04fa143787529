/*
 * Filters the current card's trade logs down to those not of type 1, and tells the adapter the
 * list is not a consume list.
 */
package com.miui.tsmclient.ui.records;

import com.tsmclient.smartcard.model.TradeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge records of the current card: its SE records other than consume (type 1).
 */
public class CardRechargeOrderListFragment extends CardPurchaseRecordFragment {

    @Override
    protected boolean isConsumeList() {
        return false;
    }

    @Override
    protected List<TradeLog> records(List<TradeLog> tradeLogs) {
        List<TradeLog> recharges = new ArrayList<>();
        // Null input, as for a card not issued, yields an empty list rather than null.
        if (tradeLogs != null) {
            for (TradeLog log : tradeLogs) {
                // Only type 1 is dropped; every other type counts as a recharge record.
                if (log.getTradeType() != 1) {
                    recharges.add(log);
                }
            }
        }
        return recharges;
    }
}
