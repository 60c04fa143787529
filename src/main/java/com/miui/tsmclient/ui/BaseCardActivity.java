package com.miui.tsmclient.ui;

import android.view.View;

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
}
