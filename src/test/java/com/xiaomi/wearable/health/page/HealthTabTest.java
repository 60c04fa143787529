package com.xiaomi.wearable.health.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The Health tab, switched to as MainActivity's SWITCH_TAB does it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.HealthTabTest")
public class HealthTabTest {

    @Test
    public void withoutADeviceThePlanCardAsksToBindOne() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .setAction(MainActivity.ACTION_SWITCH_TAB).putExtra(MainActivity.KEY_TAB, MainTab.Health.getIndex());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(MainTab.Health, main.getCurrentTab());
        List<String> shown = Pages.texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(ApplicationProvider.getApplicationContext().getString(R.string.health_plan_unbind)));
    }
}
