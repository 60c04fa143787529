package com.xiaomi.wearable.data.sportmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** A workout record opened from its Data-tab card: summary, route tab, share card. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.SportRecordTest")
public class SportRecordTest {
    private final Context app = ApplicationProvider.getApplicationContext();

    /** A report as the app makes one from a record the server sends: a row, then the key's converter. */
    private static SportBasicReport report(FitnessDataKey key) {
        FitnessDataModel.Result row = new FitnessDataModel.Result();
        row.key = key.value;
        row.did = "1001";
        row.time = 1765000000L;
        row.values = "{\"timestamp\":1765000000,\"timezone\":32,\"start_time\":1765000000,\"end_time\":1765001800,"
                + "\"duration\":1800,\"distance\":5000,\"calories\":300,\"avg_hrm\":140}";
        return (SportBasicReport) key.convert(new RecordEntity(row, 480));
    }

    /** The bundle DataFragment.onItemClick gives SportFragment. */
    private static Activity open(FitnessDataKey key) {
        SportBasicReport report = report(key);
        Bundle args = new Bundle();
        args.putString("did", report.did);
        // the card's type, as the data tab keeps it for the record's key (SportTypeUtils.getSportTypeOf)
        args.putInt("sport_type", SportTypeUtils.getSportTypeOf(key));
        args.putLong("time_stamp", report.timeStamp);
        args.putInt("time_zone", report.timeZone);
        args.putSerializable("sport_report", report);
        Activity activity = Pages.open(SportFragment.class, args);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void workoutWithoutGpsShowsItsSummary() {
        List<String> shown = Pages.texts(open(FitnessDataKey.FreeTraining).getWindow().getDecorView());

        assertTrue(shown.toString(), shown.contains(app.getString(R.string.sport_summary_sport_time)));
        assertTrue(shown.toString(), shown.contains("30'"));
    }

    /** An indoor run's summary lists (summary rows, behaviour rows) draw with their dividers. */
    @Test
    public void runSummaryDraws() {
        View screen = open(FitnessDataKey.IndoorRunning).getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        assertTrue(Pages.texts(screen).contains(app.getString(R.string.sport_summary_sport_time)));
    }

    @Test
    public void gpsWorkoutOpensOnItsRouteTab() throws InterruptedException {
        Activity record = open(FitnessDataKey.OutdoorRunning);
        // the route tab is added once the record's GPS file has been looked for (off the main thread)
        List<String> shown = Pages.texts(record.getWindow().getDecorView());
        for (int i = 0; i < 2400 && !shown.contains(app.getString(R.string.time_duration)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            shown = Pages.texts(record.getWindow().getDecorView());
        }

        assertTrue(shown.toString(), shown.contains(app.getString(R.string.sport_title_gps)));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.time_duration)));
        assertTrue(shown.contains(app.getString(R.string.sport_summary_avg_pace)));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.data_type_run_outdoor)));
    }

    @Test
    public void sharingAsPictureOpensTheCardWithTheWorkout() {
        Activity record = open(FitnessDataKey.FreeTraining);
        record.findViewById(R.id.img_share).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        choices.findViewById(R.id.rl_share_pic).performClick();

        Activity card = Robolectric.buildActivity(CommonBaseActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        List<String> shown = Pages.texts(card.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.sport_share_calorie_desc, 300)));
    }

    /** Share → Share as long picture opens the long picture with its logo row. */
    @Test
    public void sharingAsLongPictureOpensIt() {
        Activity record = open(FitnessDataKey.FreeTraining);
        record.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_long_pic).performClick();

        Activity picture = Robolectric.buildActivity(CommonBaseActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(picture.findViewById(R.id.shareLogoContainer2).findViewById(R.id.logoView).isShown());
    }
}
