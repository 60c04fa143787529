package com.miui.tsmclient.ui;

import android.os.Bundle;

import com.miui.tsmclient.util.UiUtils;

/**
 * Host for IssueRechargeFragment, the recharge screen of CardCache's current card; the intent
 * extras become its arguments.
 */
public class RechargeActivity extends BaseCardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IssueRechargeFragment fragment = new IssueRechargeFragment();
        fragment.setArguments(getIntent().getExtras());
        UiUtils.replaceFragment(this, fragment, false);
    }
}
