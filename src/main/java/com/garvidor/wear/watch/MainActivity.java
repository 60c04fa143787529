/*
 * Hosts MainPreferenceFragment as the whole content of the activity.
 */
package com.garvidor.wear.watch;

import android.app.Activity;
import android.os.Bundle;

/**
 * The watch's eSIM page (SessionManager.openMainActivity): profiles, scan to activate, carrier
 * services.
 */
public class MainActivity extends Activity {
    public static final String EXTRA_BLUE_MAC_ADDRESS = "blueMacAddress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, and replacing it again would build a fresh one and lose its state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainPreferenceFragment())
                    .commit();
        }
    }
}
