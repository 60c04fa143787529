/*
 * Hosts CardTradeRecordFragment, not the purchase record fragment, and gives it the intent extras
 * as arguments.
 */
package com.miui.tsmclient.ui.records;

import android.os.Bundle;

import com.miui.tsmclient.ui.BaseCardActivity;
import com.miui.tsmclient.util.UiUtils;

/**
 * The current card's consume and recharge records (CardTradeRecordFragment).
 */
public class CardPurchaseRecordActivity extends BaseCardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CardTradeRecordFragment fragment = new CardTradeRecordFragment();
        fragment.setArguments(getIntent().getExtras());
        UiUtils.replaceFragment(this, fragment, false);
    }
}
