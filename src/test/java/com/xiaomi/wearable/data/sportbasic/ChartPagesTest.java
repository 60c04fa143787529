/*
 * Opens each chart page from its data-tab card after storing that day's report for the watch DID,
 * and checks that the page shows the stored value. It also checks that the steps chart sits above
 * its list, and that the calendar opened from the steps page starts on the right months. Each test
 * binds the watch with watch, stores at today's day start in seconds, and opens through page,
 * which waits up to 120 s for the expected text. The heart-rate and stress pages need
 * allDayDetection saved before they open.
 */
package com.xiaomi.wearable.data.sportbasic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.data.sportbasic.calendar.CalendarActivity;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The chart pages, opened from their card on the data tab, show the day's stored data. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.ChartPagesTest")
public class ChartPagesTest {
    /**
     * The device id under which reports are stored and the detection setting is saved.
     */
    private static final String DID = "did-2";

    /** The bound watch of each test; PAI watches ask for the PAI week beside the day's data. */
    private static void watch(String... features) throws Exception {
        // Every test here passes energy and pressure.
        DeviceScreens.bind(2, features);
    }

    /** All-day heart-rate and stress detection on, as the device settings page saves it (off: the pages list manual readings). */
    private static void allDayDetection() throws InterruptedException {
        Map<String, Object> detect = new HashMap<>();
        detect.put("type", 1);
        detect.put("pressureEnable", true);
        // Saved asynchronously, so the loop polls findItem until the item exists and fails after
        // 120 s.
        DeviceSettingManager.getInstance().saveSettingAsync(false, DID, "hrdetect", detect);
        long end = System.currentTimeMillis() + 120_000;
        while (DeviceSettingManager.getInstance().findItem(DID, "hrdetect") == null) {
            assertTrue("the setting is saved", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static long today() {
        return PaceFormatter.dayStartSeconds(LocalDate.now());
    }

    /**
     * Opens the card of the given view type from the data tab and returns the last text snapshot,
     * whether or not expected appeared.
     */
    private static List<String> page(int type, String expected) throws Exception {
        return Pages.textsWith(Pages.fromDataTab(type), expected);
    }

    @Test
    public void stepsPageShowsTheDaysSteps() throws Exception {
        watch("energy", "pressure");
        Pages.store(DID, "watch_steps_report", "days", today(), "{\"steps\":4321,\"distance\":3000,\"calories\":120}");
        assertTrue(Pages.shows(page(3, "4321"), "4321"));
    }

    /** The chart stands in the page's collapsing bar with a height of its own, above the day's list. */
    @Test
    public void stepsChartHasItsOwnRoomAboveTheList() throws Exception {
        watch("energy", "pressure");
        Pages.store(DID, "watch_steps_report", "days", today(), "{\"steps\":4321,\"distance\":3000,\"calories\":120}");
        Activity page = Pages.fromDataTab(3);
        Pages.textsWith(page, "4321");
        int[] chart = new int[2];
        int[] list = new int[2];
        View chartView = page.findViewById(R.id.recycler);
        // getLocationInWindow fills [x, y]; only y is compared.
        chartView.getLocationInWindow(chart);
        page.findViewById(R.id.scrollView).getLocationInWindow(list);
        assertTrue(chartView.getHeight() > 0);
        // The list's top is at or below the chart's bottom, so the two do not overlap.
        assertTrue(list[1] >= chart[1] + chartView.getHeight());
    }

    @Test
    public void caloriesPageShowsTheDaysCalories() throws Exception {
        watch("energy", "pressure");
        Pages.store(DID, "watch_calories_report", "days", today(), "{\"calories\":321,\"totalCal\":1800,\"goal\":400}");
        assertTrue(Pages.shows(page(2, "321"), "321"));
    }

    @Test
    public void heartRatePageShowsTheDaysAverage() throws Exception {
        watch("energy", "pressure");
        allDayDetection();
        // The max and min readings are stamped 1 h and 2 h after day start, inside the stored day.
        Pages.store(DID, "watch_hrm_report", "days", today(), "{\"avg_hrm\":72,\"rhr_avg\":58,\"max_hrm\":{\"time\":" + (today() + 3600) + ",\"hrm\":131},\"min_hrm\":{\"time\":" + (today() + 7200) + ",\"hrm\":51}}");
        assertTrue(Pages.shows(page(4, "72"), "72"));
    }

    @Test
    public void sleepPageShowsTheNightsSleep() throws Exception {
        watch("energy", "pressure");
        // 455 minutes is 7 h 35 min, so 35 is expected on the page. Bedtime 7200 s before day
        // start to wake 20100 s after is 27300 s, the same 455 minutes.
        Pages.store(DID, "watch_sleep_report", "days", today(), "{\"total_duration\":455,\"night_duration\":455,\"sleep_deep_duration\":100,\"sleep_light_duration\":355,\"bedtime\":" + (today() - 7200) + ",\"wake_up_time\":" + (today() + 20100) + "}");
        assertTrue(Pages.shows(page(6, "35"), "35"));
    }

    @Test
    public void standPageShowsTheDaysStandHours() throws Exception {
        watch("energy", "pressure");
        Pages.store(DID, "watch_valid_stand_report", "days", today(), "{\"count\":11}");
        assertTrue(Pages.shows(page(5, "11"), "11"));
    }

    @Test
    public void stressPageShowsTheDaysAverage() throws Exception {
        watch("energy", "pressure");
        allDayDetection();
        Pages.store(DID, "watch_stress_report", "days", today(), "{\"avg_stress\":37,\"total_stress_duration\":600}");
        assertTrue(Pages.shows(page(7, "37"), "37"));
    }

    @Test
    public void energyPageShowsTheDaysEnergy() throws Exception {
        watch("energy", "pressure");
        Pages.store(DID, "watch_energy_report", "days", today(), "{\"energy\":66,\"max_energy\":80,\"min_energy\":20}");
        assertTrue(Pages.shows(page(8, "66"), "66"));
    }

    /** Without all-day detection the heart-rate card opens the manual readings instead of the all-day chart. */
    @Test
    public void heartRatePageListsManualReadingsWhileAllDayDetectionIsOff() throws Exception {
        watch("energy", "pressure");
        // allDayDetection is not called here, so the stored average must not appear.
        Pages.store(DID, "watch_hrm_report", "days", today(), "{\"avg_hrm\":72}");
        // Read at once, with no waiting, so the no-manual-data text must be there after setup.
        List<String> shown = Pages.texts(Pages.fromDataTab(4).getWindow().getDecorView());
        assertTrue(shown.contains(ApplicationProvider.getApplicationContext().getString(R.string.data_rate_no_manual_data)));
        assertFalse(Pages.shows(shown, "72"));
    }

    /** The month titles that the calendar, opened from the steps page and switched to the tab, shows first. */
    private static List<String> calendarMonths(int tab, String tag) throws Exception {
        watch("energy", "pressure");
        Pages.store(DID, "watch_steps_report", "days", today(), "{\"steps\":4321,\"distance\":3000,\"calories\":120}");
        Activity page = Pages.fromDataTab(3);
        Pages.textsWith(page, "4321");
        // The calendar starts as an intent from the steps page and is built as a CalendarActivity.
        page.findViewById(R.id.img_calendar).performClick();
        FragmentActivity calendar = Robolectric.buildActivity(CalendarActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) calendar.findViewById(R.id.data_status_table)).getChildAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        // The tab's fragment is found by its tag. Its month list is laid out so the rows exist
        // before their texts are read.
        RecyclerView months = calendar.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler);
        DeviceScreens.layOut(months);
        return Pages.texts(months);
    }

    /** The day calendar opens on the chart's month: the month before it first, then the month itself. */
    @Test
    public void dayCalendarOpensOnTheChartsMonth() throws Exception {
        List<String> shown = calendarMonths(0, "CalendarDayFragment");
        // indexOf == 0 requires the previous month's title to be the first text, with the current
        // month listed as well.
        assertTrue(shown.toString(), shown.indexOf(PaceFormatter.formatMonthName(LocalDate.now().minusMonths(1))) == 0);
        assertTrue(shown.toString(), shown.contains(PaceFormatter.formatMonthName(LocalDate.now())));
    }

    /** The week calendar opens on the chart's month too. */
    @Test
    public void weekCalendarOpensOnTheChartsMonth() throws Exception {
        List<String> shown = calendarMonths(1, "CalendarWeekFragment");
        assertTrue(shown.toString(), shown.indexOf(PaceFormatter.formatMonthName(LocalDate.now().minusMonths(1))) == 0);
        assertTrue(shown.toString(), shown.contains(PaceFormatter.formatMonthName(LocalDate.now())));
    }
}
