/*
 * Hosts IssuedTransCardFragment, passing it this activity's intent extras as its arguments, with
 * swipe-back turned off.
 */
package com.miui.tsmclient.ui;

import android.os.Bundle;

import com.miui.tsmclient.util.UiUtils;

public class IssuedTransCardActivity extends BaseCardActivity {
    public static final String FROM_NORLATIX_MAIN_PAGE = "from_norlatix_main_page";
    /**
     * The request codes are distinct values from 1 to 6, so no two of them collide.
     */
    public static final int REQUEST_CODE_CARD_RECHARGE = 1;
    public static final int REQUEST_CODE_PROTOCOL_CONFIRM = 2;
    public static final int REQUEST_CODE_SET_DEFAULT_CARD = 3;
    public static final int REQUEST_CODE_MORE_SETTING = 4;
    public static final int REQUEST_CODE_DELETE = 5;
    public static final int REQUEST_CODE_CHOOSE_CITY = 6;

    private IssuedTransCardFragment mFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setSwipeBackDisabled(this);
        mFragment = new IssuedTransCardFragment();
        mFragment.setArguments(getIntent().getExtras());
        // The fragment is created on every onCreate call and replaces whatever this container
        // held.
        UiUtils.replaceFragment(this, mFragment, false);
    }
}
