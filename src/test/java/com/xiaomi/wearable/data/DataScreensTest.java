/*
 * Opens data screens in two ways: MainActivity launched on the Data tab through the switch-tab
 * action, and single fragments opened with Pages.open. Each check compares the visible text
 * gathered by Pages.texts against string resources, so the assertions follow whatever locale the
 * resources resolve to. The binding test pushes a device list through DeviceManager and waits for
 * the Data tab's RecyclerView to grow. In finally it pushes an empty list, so later tests see no
 * device.
 */
package com.xiaomi.wearable.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.bluetooth.connect.DeviceManager;
import app.prefs.LoginHelper;

import org.robolectric.RobolectricTestRunner;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.data.curse.CurseInfoFragment;
import com.xiaomi.wearable.data.curse.CurseIntroFragment;
import com.xiaomi.wearable.data.sportbasic.calorie.DailyTargetFragment;
import com.xiaomi.wearable.data.sportbasic.sleep.UnderstandSleepFragment;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Data & health screens opened the way the app opens them; each asserts what the user sees. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DataScreensTest")
public class DataScreensTest {

    private static List<String> shown(Activity activity) {
        // Starts from the decor view, so text anywhere in the activity's window is collected.
        return Pages.texts(activity.getWindow().getDecorView());
    }

    private static String text(int res) {
        // Resolved through the application context, so it yields the same resource text that the
        // screens show.
        return ApplicationProvider.getApplicationContext().getString(res);
    }

    /** Data tab: MainActivity's SWITCH_TAB to Data; without a bound device it offers to add one. */
    @Test
    public void dataTabWithoutDeviceShowsTheAddDeviceEmptyState() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .setAction(MainActivity.ACTION_SWITCH_TAB).putExtra(MainActivity.KEY_TAB, MainTab.Data.getIndex());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs work posted during setup, such as fragment commits, before the tab and its
        // text are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(MainTab.Data, main.getCurrentTab());
        // contains needs an exact match: some collected text must equal the whole resource string.
        assertTrue(shown(main).contains(text(R.string.data_empty_unbind)));
    }

    /** A device bound while the Data tab shows its empty state: the tab lists the device's cards. */
    @Test
    public void dataTabShowsCardsOnceADeviceIsBound() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .setAction(MainActivity.ACTION_SWITCH_TAB).putExtra(MainActivity.KEY_TAB, MainTab.Data.getIndex());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        try {
            // the server's device list brings the newly bound device
            DeviceScreens.products(DeviceScreens.product(902, 2, "test.device.t2"));
            // Set before the list arrives, so the device the list brings is already the current
            // one when it is handled.
            LoginHelper.setCurrentDevice("did-2");
            DeviceManager.getInstance().onDeviceListReceived(false, new ArrayList<>(Collections.singletonList(DeviceScreens.device(2))), null);
            RecyclerView cards = main.findViewById(R.id.recycler);
            long end = System.currentTimeMillis() + 120_000;
            // More than two items counts as the cards being listed; the loop also stops at the
            // two-minute deadline, and the assertion below then fails.
            while ((cards.getAdapter() == null || cards.getAdapter().getItemCount() <= 2) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("the cards are listed", cards.getAdapter() != null && cards.getAdapter().getItemCount() > 2);
        } finally {
            // An empty list in finally leaves the manager with no devices even if the assertion
            // failed, so later tests in this sandbox start unbound.
            DeviceManager.getInstance().onDeviceListReceived(false, new ArrayList<>(), null);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Daily goal page shows the recommendation under the picker. */
    @Test
    public void dailyTargetShowsTheRecommendation() {
        String recommendation = text(R.string.data_target_recommend_desc);
        // The resource contains a '%' placeholder, so only the text before the first '%' is
        // matched against the page. If it had no '%', indexOf would return -1 and substring would
        // throw.
        assertTrue(Pages.shows(shown(Pages.open(DailyTargetFragment.class, null)), recommendation.substring(0, recommendation.indexOf('%'))));
    }

    /** Sleep explainer page. */
    @Test
    public void understandSleepShowsItsTitle() {
        // Opened with null arguments, so the page must be able to show its title without any.
        assertTrue(shown(Pages.open(UnderstandSleepFragment.class, null)).contains(text(R.string.data_sleep_understand)));
    }

    /** Menstrual cycle: the intro page and today's cycle page. */
    @Test
    public void curseIntroAndInfoShowTheirPages() {
        assertTrue(shown(Pages.open(CurseIntroFragment.class, null)).contains(text(R.string.data_type_curse)));
        assertTrue(shown(Pages.open(CurseInfoFragment.class, null)).contains(text(R.string.curse_today)));
    }
}
