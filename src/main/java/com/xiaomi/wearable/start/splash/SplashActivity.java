/*
 * Activity that shows nothing and only forwards. onCreate checks privacy consent first, then the
 * sign-in flag, starts the matching next screen, and finishes itself in every branch.
 */
package com.xiaomi.wearable.start.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.start.login.LoginFragment;

import app.prefs.LoginHelper;

/**
 * Start screen after the privacy consent: goes back to the consent page while it is not given,
 * straight to MainActivity once signed in, else to sign-in (which leads on to region, profile
 * setup and MainActivity).
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consent is checked first, so without it the sign-in state is never read.
        if (!LoginHelper.isPrivacyAgree()) {
            SessionManager.getInstance().openPrivacyActivity();
        } else if (LoginHelper.isLoginTag()) {
            SessionManager.getInstance().launchActivity(this, MainActivity.class);
        } else {
            Bundle args = new Bundle();
            // The login fragment receives the account that MiAccountManager reports for this
            // phone, under the argument key "key_param1".
            args.putParcelable("key_param1", MiAccountManager.get(this).getXiaomiAccount());
            FragmentParams params = new FragmentParams.Builder()
                    .setFragmentClass(LoginFragment.class)
                    .setArguments(args)
                    .build();
            SessionManager.getInstance().startCommonFragment(this, params);
        }
        // finish runs after every branch, so the splash screen never stays in the back stack.
        finish();
    }
}
