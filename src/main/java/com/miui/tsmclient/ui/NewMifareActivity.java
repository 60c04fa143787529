/*
 * Opens the screen for issuing a new door card and picks the fragment for one of three issue
 * modes. The static show overloads build the intent; they always put 0 under key_mifare_card_type
 * and the mode under key_issue_mode. They start for a result only when the request code is not -1.
 * onCreate reads the mode back, defaulting to WEAR, and hands all extras to the chosen fragment.
 * Back presses and new intents are forwarded to that fragment.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miui.tsmclient.util.UiUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NewMifareActivity extends BaseCardActivity {
    private BaseCardFragment mFragment;
    private static final String KEY_ISSUE_MODE = "key_issue_mode";


    public static void show(Activity activity, @ISSUE_MODE int issueMode) {
        show(activity, issueMode, -1);
    }

    public static void show(Activity activity, @ISSUE_MODE int issueMode, int requestCode) {
        show(activity, issueMode, requestCode, null);
    }

    /**
     * A Bundle from the caller is extended in place, so its own extras travel along with the mode.
     */
    public static void show(Activity activity, @ISSUE_MODE int issueMode, int requestCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, NewMifareActivity.class);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("key_mifare_card_type", 0);
        bundle.putInt(KEY_ISSUE_MODE, issueMode);
        intent.putExtras(bundle);
        if (requestCode != -1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Token mode carries the issuer token in the extras and starts without a request code.
     */
    public static void show(Activity activity, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_mifare_door_card_issuer_token", token);
        show(activity, ISSUE_MODE.TOKEN, -1, bundle);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first, and then the activity's default handling runs.
        mFragment.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(KEY_ISSUE_MODE, ISSUE_MODE.WEAR);
        switch (type) {
            case ISSUE_MODE.WEAR:
                mFragment = new NewMifareWearFragment();
                break;
            case ISSUE_MODE.PHONE:
                mFragment = new NewMifarePhoneFragment();
                break;
            case ISSUE_MODE.TOKEN:
                mFragment = new NewMifareTokenFragment();
                break;

        }
        mFragment.setArguments(getIntent().getExtras());
        UiUtils.replaceFragment(this, mFragment, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFragment == null) {
            return;
        }
        // Only intents that carry extras are forwarded to the fragment.
        if (intent.getExtras() != null) {
            mFragment.onNewIntent(intent.getExtras());
        }
    }

    /**
     * Source retention: the annotation only checks callers at compile time, and the modes travel
     * in the intent as plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ISSUE_MODE {
        int PHONE = 1;
        int WEAR = 2;
        int TOKEN = 3;
    }
}
