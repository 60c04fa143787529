package com.xiaomi.wearable.data.sportbasic;

import static org.junit.Assert.assertTrue;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.home.devices.DeviceScreens;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The chart pages, opened from their card on the data tab, show the day's stored data. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.ChartPagesTest")
public class ChartPagesTest {
    private static final String DID = "did-2";

    @Before
    public void boundWatch() throws Exception {
        DeviceScreens.bind(2, "energy", "pressure");
    }

    private static long today() {
        return PaceFormatter.dayStartSeconds(LocalDate.now());
    }

    private static List<String> page(int type, String expected) throws Exception {
        List<String> shown = Pages.textsWith(Pages.fromDataTab(type), expected);
        return shown;
    }

    @Test
    public void stepsPageShowsTheDaysSteps() throws Exception {
        Pages.store(DID, "watch_steps_report", "days", today(), "{\"steps\":4321,\"distance\":3000,\"calories\":120}");
        assertTrue(Pages.shows(page(3, "4321"), "4321"));
    }

    @Test
    public void sleepPageShowsTheNightsSleep() throws Exception {
        Pages.store(DID, "watch_sleep_report", "days", today(), "{\"total_duration\":455,\"night_duration\":455,\"sleep_deep_duration\":100,\"sleep_light_duration\":355,\"bedtime\":" + (today() - 7200) + ",\"wake_up_time\":" + (today() + 20100) + "}");
        assertTrue(Pages.shows(page(6, "35"), "35"));
    }

    @Test
    public void energyPageShowsTheDaysEnergy() throws Exception {
        Pages.store(DID, "watch_energy_report", "days", today(), "{\"energy\":66,\"max_energy\":80,\"min_energy\":20}");
        assertTrue(Pages.shows(page(8, "66"), "66"));
    }
}
