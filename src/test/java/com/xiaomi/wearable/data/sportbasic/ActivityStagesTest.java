/*
 * Stores a day's steps report and activity stage record for did-5, opens the steps page from its
 * data-tab card of type 3, and checks that the stage list names walking and running. Tapping the
 * list's second row opens the activity page, which must show both stages and a description
 * starting with the 20-minute duration. A second test stores a stage record with no stages array
 * and checks that the day's steps still show.
 */
package com.xiaomi.wearable.data.sportbasic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A band's activity stages of the day, on the steps page's activity list and on the activity page it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.ActivityStagesTest")
public class ActivityStagesTest {

    @Test
    public void stepsPageListsTheDaysStagesAndATapOpensTheActivityPage() throws Exception {
        DeviceScreens.bind(5);
        // Record times are the day's start in seconds, the unit Pages.store takes.
        long today = PaceFormatter.dayStartSeconds(LocalDate.now());
        Pages.store("did-5", "watch_steps_report", "days", today, "{\"steps\":4321,\"distance\":3000,\"calories\":120}");
        // start and stop are taken as minutes into the day: 1080 is the 18:00 stage, and each
        // stage runs 20 minutes (500−480, 1100−1080).
        Pages.store("did-5", "normezo_regular_active_stage", "days", today, "{\"stages\":["
                + "{\"mode\":2,\"cal\":20,\"dis\":800,\"step\":1000,\"start\":480,\"stop\":500},"
                + "{\"mode\":4,\"cal\":60,\"dis\":2000,\"step\":2500,\"start\":1080,\"stop\":1100}]}");
        String walking = ApplicationProvider.getApplicationContext().getString(R.string.active_stage_walk);
        String running = ApplicationProvider.getApplicationContext().getString(R.string.active_stage_run);
        Activity page = Pages.fromDataTab(3);
        List<String> shown = Pages.textsWith(page, walking);
        assertTrue(shown.toString(), Pages.shows(shown, walking) && Pages.shows(shown, running));

        RecyclerView stages = page.findViewById(R.id.recycler_step_active_model);
        // A tap on the second laid-out row: DOWN, then UP, at one point just inside its corner.
        View row = stages.getChildAt(1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            stages.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + 1, row.getTop() + 1, 0));
        }
        // The activity page is built from the intent the steps page started.
        Activity activities = Robolectric.buildActivity(CommonBaseActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shown = Pages.textsWith(activities, walking);
        assertTrue(shown.toString(), Pages.shows(shown, walking) && Pages.shows(shown, running));
        // the 18:00 stage's row: its description starts with its duration
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("20 mins")));
    }

    /** A stored stage record without a stages array (a day with no activity stages): the steps page still shows the day's steps. */
    @Test
    public void stepsPageShowsTheStepsOfADayWhoseStageRecordHasNoStages() throws Exception {
        DeviceScreens.bind(5);
        long today = PaceFormatter.dayStartSeconds(LocalDate.now());
        Pages.store("did-5", "watch_steps_report", "days", today, "{\"steps\":4321,\"distance\":3000,\"calories\":120}");
        // An empty object: the stage record exists but has no stages array.
        Pages.store("did-5", "normezo_regular_active_stage", "days", today, "{}");
        Activity page = Pages.fromDataTab(3);
        List<String> shown = Pages.textsWith(page, "4321");
        assertTrue(shown.toString(), Pages.shows(shown, "4321"));
    }
}
