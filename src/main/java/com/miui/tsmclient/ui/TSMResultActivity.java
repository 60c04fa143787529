/*
 * Hosts a TSMResultFragment built from the launching intent's extras and turns off swipe-back.
 * Back presses, the toolbar home button and new intents are all forwarded to that fragment, which
 * is looked up by its class-name tag, so the fragment must have been added under that tag.
 */
package com.miui.tsmclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.util.UiUtils;

public class TSMResultActivity extends BaseCardActivity {
    @Override
    public void onBackPressed() {
        // No null check: if no fragment carries the class-name tag, this call throws.
        TSMResultFragment tsmResultFragment = (TSMResultFragment)getSupportFragmentManager().findFragmentByTag(TSMResultFragment.class.getName());
        tsmResultFragment.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setSwipeBackDisabled(this);
        Bundle extras = getIntent().getExtras();
        Fragment fragment = new TSMResultFragment();
        fragment.setArguments(extras);
        UiUtils.replaceFragment(this, fragment, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TSMResultFragment tsmResultFragment = (TSMResultFragment)getSupportFragmentManager().findFragmentByTag(TSMResultFragment.class.getName());
        tsmResultFragment.doNewActivityIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so the up arrow and the back key take the same path
            // into the fragment.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
