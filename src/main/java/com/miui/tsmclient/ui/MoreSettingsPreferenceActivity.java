/*
 * Hosts MoreSettingsPreferenceFragment and passes the launching intent's extras on as its
 * arguments, so the fragment reads the same keys.
 */
package com.miui.tsmclient.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.util.UiUtils;

/**
 * 更多设置界面
 */
public class MoreSettingsPreferenceActivity extends BaseCardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment moreSettingsFragment = new MoreSettingsPreferenceFragment();
        moreSettingsFragment.setArguments(getIntent().getExtras());
        UiUtils.replaceFragment(this, moreSettingsFragment, false);
    }
}
