/*
 * Hosts a BindBankCardFragment with swipe-back disabled. It passes the fragment the launching
 * extras as arguments, new intents through doNewIntent, and all options-menu selections.
 */
package com.miui.tsmclient.ui.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.miui.tsmclient.ui.BaseCardActivity;
import com.miui.tsmclient.util.UiUtils;

public class BindBankCardActivity extends BaseCardActivity {
    /**
     * Public result codes for callers; this class never sets them.
     */
    public static final int RESULT_CODE_RETURN_CARD_LIST = 11;
    public static final int RESULT_CODE_RETURN_OPEN_CARD = 12;
    private BindBankCardFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setSwipeBackDisabled(this);
        mFragment = new BindBankCardFragment();
        // An intent without extras still gives the fragment a non-null argument Bundle.
        mFragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        UiUtils.replaceFragment(this, mFragment, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mFragment.doNewIntent(intent);
    }

    /**
     * The menu result comes entirely from the fragment, so the base class never handles the
     * selection.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        return mFragment.onOptionsItemSelected(item);
    }
}
