/*
 * Builds the record list once, in initView. A card not issued passes null to records, and the
 * list's empty view shows whenever the adapter has no rows. Subclasses change which records appear
 * through isConsumeList and records.
 */
package com.miui.tsmclient.ui.records;

import android.view.View;
import android.widget.ListView;

import com.miui.tsmclient.ui.BaseCardFragment;
import com.tsmclient.smartcard.model.TradeLog;
import com.xiaomi.wearable2.R;

import java.util.List;

/**
 * The consume records of the current card, as read from its SE.
 */
public class CardPurchaseRecordFragment extends BaseCardFragment {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_trade_record_list;
    }

    @Override
    protected void initView(View view) {
        PurchaseRecordAdapter adapter = new PurchaseRecordAdapter(mActivity, isConsumeList());
        ListView list = view.findViewById(R.id.record_list);
        list.setEmptyView(view.findViewById(R.id.record_empty));
        list.setAdapter(adapter);
        // Trade logs are read only from an issued card.
        adapter.updateData(records(mCardInfo.isSeCardIssued() ? mCardInfo.getTradeLogs() : null));
    }

    /** Whether the list keeps only consume records. */
    protected boolean isConsumeList() {
        return true;
    }

    /**
     * The base version returns the list as given, null included.
     */
    protected List<TradeLog> records(List<TradeLog> tradeLogs) {
        return tradeLogs;
    }
}
