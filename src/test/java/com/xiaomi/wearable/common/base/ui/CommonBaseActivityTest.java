/*
 * Asks the SessionManager singleton to open SwitchButtonFragment and captures the intent it starts
 * on the application context. It then builds CommonBaseActivity from that same intent, so the host
 * receives exactly the extras the app would pass. The fragment is found in the host's
 * common_layout container, and its view is checked for the switch.
 */
package com.xiaomi.wearable.common.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.test.SwitchButtonFragment;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A screen opens in the generic host the way the app opens one: a fragment through
 * SessionManager.startCommonFragment.
 */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.CommonBaseActivityTest")
public class CommonBaseActivityTest {

    @Test
    public void startCommonFragmentShowsTheFragmentInTheHost() {
        Application app = ApplicationProvider.getApplicationContext();
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(SwitchButtonFragment.class).build();
        // The context is the Application, not an activity; Android refuses to start an activity
        // from a non-activity context unless FLAG_ACTIVITY_NEW_TASK is set.
        SessionManager.getInstance().startCommonFragment(app, Intent.FLAG_ACTIVITY_NEW_TASK, params);

        // Robolectric does not launch the activity; it only records the intent, which is taken
        // here and replayed into buildActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonBaseActivity.class.getName(), started.getComponent().getClassName());
        CommonBaseActivity host = Robolectric.buildActivity(CommonBaseActivity.class, started).setup().get();
        // Idling runs any transaction posted during setup, so the fragment is attached before it
        // is looked up.
        ShadowLooper.idleMainLooper();

        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.common_layout);
        assertTrue(shown instanceof SwitchButtonFragment);
        // getView is non-null only once the fragment has created its view, so this also shows the
        // fragment's layout was inflated.
        assertNotNull(shown.getView().findViewById(R.id.sb_switch));
    }
}
