/*
 * Hosts a single CardManagerFragment and is launched through start, whose flags make an instance
 * already in the task take the new extras instead of a second copy opening. onCreate builds the
 * fragment from the launch extras. onNewIntent passes later extras to that same fragment.
 */
package com.xiaomi.wearable.nfc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miui.tsmclient.ui.BaseCardActivity;
import com.miui.tsmclient.util.UiUtils;

public class CardManagerActivity extends BaseCardActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DEVICE_ID = "did";
    public static final int DEFAULT_TYPE = 1;
    public static final String EXTRA_MOVE_TO_BACK = "key_move_to_back";
    public static final String EXTRA_FORCE_REFRESH = "key_force_refresh";

    /**
     * Set in onCreate and null-checked in onNewIntent.
     */
    private CardManagerFragment cardManagerFragment;

    public static void start(Context context, Bundle b) {
        Intent it = new Intent(context, CardManagerActivity.class);
        // SINGLE_TOP 用于onNewIntent方法回调
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null bundle becomes an empty one, so the intent carries an extras bundle even when the
        // caller passes none.
        if (b == null)
            b = new Bundle();
        it.putExtras(b);
        context.startActivity(it);
    }

    private void showManagerFragment() {
        cardManagerFragment = new CardManagerFragment();
        // Each onCreate, including after recreation, creates a new fragment from the current
        // intent's extras and puts it in place.
        cardManagerFragment.setArguments(getIntent().getExtras());
        UiUtils.replaceFragment(this, cardManagerFragment, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showManagerFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (cardManagerFragment != null && intent != null) {
            // Only the extras are passed on; the intent's action and flags are not.
            cardManagerFragment.onNewIntent(intent.getExtras());
        }
    }
}
