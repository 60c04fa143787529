package com.miui.tsmclient.ui;

import android.os.Bundle;

import com.miui.tsmclient.util.UiUtils;

/**
 * Host for IssueResultFragment, which receives this activity's intent extras as its arguments.
 */
public class IssueResultActivity extends BaseCardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setSwipeBackDisabled(this);
        IssueResultFragment fragment = new IssueResultFragment();
        fragment.setArguments(getIntent().getExtras());
        UiUtils.replaceFragment(this, fragment, false);
    }
}
