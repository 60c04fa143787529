/*
 * Hosts a CouponFragment, handing it the launching intent's extras as its arguments.
 */
package com.miui.tsmclient.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.util.UiUtils;

public class CouponActivity extends BaseCardActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Fragment couponFragment = new CouponFragment();
        couponFragment.setArguments(getIntent().getExtras());
        UiUtils.replaceFragment(this, couponFragment, false);
    }
}
