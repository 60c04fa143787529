/*
 * Starts MainActivity with ACTION_SWITCH_TAB and KEY_TAB set to the Me tab's index. The first test
 * checks that Me is current and that the fragment tagged with the tab's name is a visible
 * MineFragment. The second switches to Data after start and recreates the activity. The saved
 * choice must win over the intent, which still asks for Me.
 */
package com.xiaomi.wearable.app.main;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.mine.page.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void switchTabActionShowsTheRequestedTab() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .setAction(MainActivity.ACTION_SWITCH_TAB)
                .putExtra(MainActivity.KEY_TAB, MainTab.Me.getIndex());
        // setup drives the activity through create, start, resume and becoming visible, so
        // fragment transactions have run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(MainTab.Me, activity.getCurrentTab());
        // Tab fragments are found by the tab enum's name as their tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainTab.Me.name()) instanceof MineFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainTab.Me.name()).isVisible());
    }

    @Test
    public void recreationKeepsTheTabChosenAfterASwitchTabAction() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .setAction(MainActivity.ACTION_SWITCH_TAB)
                .putExtra(MainActivity.KEY_TAB, MainTab.Me.getIndex());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Chosen after the intent's tab was applied, so Data differs from what the intent
        // requests.
        controller.get().selectTab(MainTab.Data);

        // Recreates with saved state and the same intent, which still carries ACTION_SWITCH_TAB
        // for Me.
        controller.recreate();

        assertEquals(MainTab.Data, controller.get().getCurrentTab());
    }
}
