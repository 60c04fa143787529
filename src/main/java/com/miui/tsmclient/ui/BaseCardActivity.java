/*
 * A base activity whose layout is the empty frame a card screen's fragment fills. It also passes
 * the activity's own results on to the fragment in android.R.id.content, so that pages started by
 * the activity on the screen's behalf report back to that fragment.
 */
package com.miui.tsmclient.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable2.R;

/**
 * Host of the card screens: an empty content frame that the screen's fragment fills
 * (UiUtils.replaceFragment).
 */
public class BaseCardActivity extends BaseFragmentActivity {

    @Override
    protected int setContentViewId() {
        return R.layout.nfc_activity_base_card;
    }

    @Override
    protected void initContentView(View contentView) {
    }

    /**
     * Pages the screen opens with gotoPageForResult are started by this activity: their result goes
     * on to the screen's fragment (results of its own startActivityForResult reach it already).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a fragment placed in android.R.id.content gets forwarded results.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Requests started by a fragment carry its index in the upper 16 bits and are already
        // delivered to it by the framework. The mask skips those, so the fragment does not get
        // them twice. Example: 0x00010001 is skipped and 3 is forwarded.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
