/*
 * Opens MainActivity with the switch-tab action for the Health tab and reads the plan card's
 * texts. With no device bound the card asks to bind one. With a device bound and a local server
 * set in a system property, the card offers plans instead.
 */
package com.xiaomi.wearable.health.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The Health tab, switched to as MainActivity's SWITCH_TAB does it. */
@RunWith(DeviceScreens.Runner.class)
public class HealthTabTest {

    /**
     * The action and tab index go in the launch intent, so the tab is chosen while the activity is
     * created.
     */
    private static MainActivity openHealthTab() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .setAction(MainActivity.ACTION_SWITCH_TAB).putExtra(MainActivity.KEY_TAB, MainTab.Health.getIndex());
        // setup drives the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Confirms the tab switch happened before any card text is read.
        assertEquals(MainTab.Health, main.getCurrentTab());
        return main;
    }

    @Test
    public void withoutADeviceThePlanCardAsksToBindOne() {
        List<String> shown = Pages.texts(openHealthTab().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(ApplicationProvider.getApplicationContext().getString(R.string.health_plan_unbind)));
    }

    @Test
    public void withAWatchAndNoOngoingPlanTheCardOffersPlans() throws Exception {
        // Port 0 lets the server take any free port, and its URL is read back afterwards.
        LocalServer server = new LocalServer().start(0);
        // The property is set before the activity opens and is cleared in finally, so later tests
        // never see it.
        System.setProperty("wearable.server", server.url());
        try {
            DeviceScreens.bind(2);
            MainActivity main = openHealthTab();
            List<String> shown = Pages.texts(main.getWindow().getDecorView());
            // Polls for up to 2400 rounds of 50 ms, idling the main looper each time, until the
            // plan text shows.
            for (int i = 0; i < 2400 && !shown.contains(ApplicationProvider.getApplicationContext().getString(R.string.health_plan)); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                shown = Pages.texts(main.getWindow().getDecorView());
            }
            assertTrue(shown.toString(), shown.contains(ApplicationProvider.getApplicationContext().getString(R.string.health_plan)));
            // Both texts are checked, so the card must have switched away from the bind prompt and
            // not just added the plan text.
            assertFalse(shown.contains(ApplicationProvider.getApplicationContext().getString(R.string.health_plan_unbind)));
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }
}
