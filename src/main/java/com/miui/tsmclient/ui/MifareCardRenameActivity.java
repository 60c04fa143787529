/*
 * Hosts MifareCardRenameFragment, giving it the launching intent's extras as arguments and
 * forwarding Back presses and options-menu selections to it. Enter and D-pad-center keys are
 * consumed before dispatch, so the keyboard's confirm key does nothing here. Swipe-back is
 * disabled.
 */
package com.miui.tsmclient.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.miui.tsmclient.util.UiUtils;

public class MifareCardRenameActivity extends BaseCardActivity {

    public static final String KEY_HAS_MILOCK_DEVICE = "KEY_HAS_MILOCK_DEVICE";
    public static final String KEY_IS_NEED_SET_DEFAULT = "KEY_IS_NEED_SET_DEFAULT";

    public static final int INTENT_FROM_INSTALL_CARD = 1;

    private MifareCardRenameFragment mFragment;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //为了使虚拟键盘确定键无效
        switch (event.getKeyCode()) {
            // Returning true marks the event handled, so neither the focused view nor the fragment
            // sees it.
            case KeyEvent.KEYCODE_ENTER:
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            mFragment.onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setSwipeBackDisabled(this);
        mFragment = new MifareCardRenameFragment();
        // Extras such as card_info, sent by MifareCardDetailFragment, become the fragment's
        // arguments.
        mFragment.setArguments(getIntent().getExtras());
        UiUtils.replaceFragment(this, mFragment, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items, including the home button, are handled by the fragment whenever it exists.
        if (mFragment != null) {
            return mFragment.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
