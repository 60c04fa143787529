package com.miui.tsmclient.ui;

import android.os.Bundle;

import com.miui.tsmclient.util.UiUtils;

/**
 * Host for TransferOutIntroFragment, which receives this activity's intent extras as its arguments.
 */
public class TransferOutIntroActivity extends BaseCardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setSwipeBackDisabled(this);
        TransferOutIntroFragment fragment = new TransferOutIntroFragment();
        fragment.setArguments(getIntent().getExtras());
        UiUtils.replaceFragment(this, fragment, false);
    }
}
