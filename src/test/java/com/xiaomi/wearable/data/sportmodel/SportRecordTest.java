/*
 * Builds workout reports the way a server row would produce them and opens the workout page with
 * the bundle the data tab passes. It checks the summary, the route tab drawn from a stored GPS
 * file, and the picture, long-picture and route-video share screens. The report helper, the track
 * writer and the route-line reader work together: a GPS file is written under the report's own id
 * before the page opens, and the page's map line is then compared with the track's course and with
 * the share card's line.
 */
package com.xiaomi.wearable.data.sportmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.share.SharePathCardFragment;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;

/** A workout record opened from its Data-tab card: summary, route tab, share card. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.SportRecordTest")
public class SportRecordTest {
    /**
     * The application context, used to resolve string resources that are compared with the shown
     * texts.
     */
    private final Context app = ApplicationProvider.getApplicationContext();

    /** A report as the app makes one from a record the server sends: a row, then the key's converter. */
    private static SportBasicReport report(FitnessDataKey key) {
        // Every report comes from the same fixed row, so two calls for the same key give equal
        // ids. storeTrack depends on this when its file is later found by the page that open
        // builds.
        FitnessDataModel.Result row = new FitnessDataModel.Result();
        row.key = key.value;
        row.did = "1001";
        row.time = 1765000000L;
        // The duration of 1800 s shows as 30' in the summary, the distance of 5000 becomes 5.00 km
        // on the video page, and the calories of 300 appear on the share card.
        row.values = "{\"timestamp\":1765000000,\"timezone\":32,\"start_time\":1765000000,\"end_time\":1765001800,"
                + "\"duration\":1800,\"distance\":5000,\"calories\":300,\"avg_hrm\":140}";
        // The cast throws ClassCastException if a key's converter yields something other than a
        // SportBasicReport.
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
        // Lets work posted to the main looper during creation run before callers read the page's
        // texts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void workoutWithoutGpsShowsItsSummary() {
        List<String> shown = Pages.texts(open(FitnessDataKey.FreeTraining).getWindow().getDecorView());

        assertTrue(shown.toString(), shown.contains(app.getString(R.string.sport_summary_sport_time)));
        // 1800 seconds is 30 minutes, shown with the minute mark.
        assertTrue(shown.toString(), shown.contains("30'"));
    }

    /** An indoor run's summary lists (summary rows, behaviour rows) draw with their dividers. */
    @Test
    public void runSummaryDraws() {
        View screen = open(FitnessDataKey.IndoorRunning).getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so this needs the window to have
        // been laid out. Drawing the whole tree runs every list's divider drawing.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        assertTrue(Pages.texts(screen).contains(app.getString(R.string.sport_summary_sport_time)));
    }

    /** A run's GPS file as the sync stores it: the file id, a validity byte, then one block of per-second points. */
    private static void storeTrack(SportBasicReport report, float[][] lonLats) {
        // The same id as the report's record, with only the file type set to 2.
        FdsQuery id = report.createFitnessDataId().toBuilder().setFileType(2).build();
        byte[] head = id.toBytes();
        // The size is the id bytes, plus 1 validity byte, plus two ints (point count and start
        // seconds), plus 12 bytes per point. For 21 points that is head + 9 + 252 bytes.
        // Little-endian applies to every int and float written.
        ByteBuffer file = ByteBuffer.allocate(head.length + 1 + 8 + 12 * lonLats.length).order(ByteOrder.LITTLE_ENDIAN)
                .put(head).put((byte) 0).putInt(lonLats.length).putInt((int) report.timeStamp);
        for (float[] lonLat : lonLats) {
            // Each point is three floats: longitude, then latitude, then 50f.
            file.putFloat(lonLat[0]).putFloat(lonLat[1]).putFloat(50f);
        }
        FitnessFileUtils.saveFitnessFile(ApplicationProvider.getApplicationContext(), report.did, id, file.array());
    }

    /** Opens an outdoor run with a track and waits for its route tab (added once the GPS file is read, off the main thread). */
    private Activity openRunWithTrack(float[][] track) throws InterruptedException {
        // A fresh report for the same key has the same id as the one open builds, so the page
        // finds this file.
        storeTrack(report(FitnessDataKey.OutdoorRunning), track);
        Activity record = open(FitnessDataKey.OutdoorRunning);
        List<String> shown = Pages.texts(record.getWindow().getDecorView());
        // Each round sleeps 50 ms of real time for the background read and advances the main
        // looper clock by 100 ms. It stops once the route tab's duration label shows, or after
        // 2400 rounds.
        for (int i = 0; i < 2400 && !shown.contains(app.getString(R.string.time_duration)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = Pages.texts(record.getWindow().getDecorView());
        }
        // If the label never appeared, the test fails here with the texts that were shown.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.sport_title_gps)));
        return record;
    }

    /** Twenty seconds at a runner's pace (about 3 m a second): northwards, then eastwards. */
    private static float[][] track() {
        // 21 points, i = 0 to 20. Latitude rises 0.00003 per second up to i = 10 and then stays
        // put. Longitude stays put up to i = 10 and then rises 0.00004 per second. The totals are
        // +0.0003 north and +0.0004 east. Near 39.9° each step is about 3.3 m north or about 3.4 m
        // east.
        float[][] track = new float[21][];
        for (int i = 0; i < track.length; i++) {
            track[i] = new float[]{116.3f + Math.max(0, i - 10) * 0.00004f, 39.9f + Math.min(i, 10) * 0.00003f};
        }
        return track;
    }

    /** The points of the line the screen's map draws (the map stand-in keeps its lines). */
    @SuppressWarnings("unchecked")
    private static List<LatLng> line(Activity screen) throws ReflectiveOperationException {
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        // Reads AMap's private polylines list by reflection. This throws NoSuchFieldException if
        // the field is not there.
        Field lines = AMap.class.getDeclaredField("polylines");
        lines.setAccessible(true);
        List<Polyline> drawn = (List<Polyline>) lines.get(map);
        // Exactly one line must be drawn, so the points returned are the route's and not those of
        // another overlay.
        assertEquals(1, drawn.size());
        return drawn.get(0).getPoints();
    }

    @Test
    public void gpsWorkoutOpensOnItsRouteTab() throws Exception {
        float[][] track = track();
        Activity record = openRunWithTrack(track);
        // Advances the main looper clock by 2 s, so delayed map work has run before the line is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<String> shown = Pages.texts(record.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.time_duration)));
        assertTrue(shown.contains(app.getString(R.string.sport_summary_avg_pace)));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.data_type_run_outdoor)));
        List<LatLng> points = line(record);
        // the route's line on the map: from its start, north to the corner and then east: the track's course (the map's points are shifted to its datum)
        LatLng start = points.get(0);
        LatLng end = points.get(points.size() - 1);
        assertTrue(points.toString(), points.size() >= 3);
        // Only differences from the start are compared, so a shift applied to every point cancels
        // out. The second point must already be the corner (0.0003 north, no east change), which
        // means the straight northward leg is drawn without its inner points.
        assertEquals(0.0003, points.get(1).latitude - start.latitude, 0.00005);
        assertEquals(0, points.get(1).longitude - start.longitude, 0.00001);
        assertEquals(0.0003, end.latitude - start.latitude, 0.00005);
        assertEquals(0.0004, end.longitude - start.longitude, 0.00005);

        // its route card
        record.findViewById(R.id.img_share).performClick();
        // The latest dialog is the share choice sheet that the share button just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_pic).performClick();
        Intent next = shadowOf(record).getNextStartedActivity();
        // The card is opened as a CommonBaseActivity that hosts a fragment, so the fragment is
        // identified through the FragmentParams extra.
        assertEquals(SharePathCardFragment.class.getName(), ((FragmentParams) next.getParcelableExtra("fragment_param")).getClassName());
        Activity card = Robolectric.buildActivity(CommonBaseActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The card must draw exactly the same list of points as the record's route tab.
        assertEquals(points, line(card));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void routeVideoShareOpensWithTheRoute() throws Exception {
        Activity record = openRunWithTrack(track());
        record.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_video).performClick();
        Activity video = Robolectric.buildActivity(CommonBaseActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the video page shows the run's distance in kilometres, as high as it draws (60sp), and its unit beside it
        TextView distance = video.findViewById(R.id.viewDistance).findViewById(R.id.txtDistance);
        TextView unit = video.findViewById(R.id.viewDistance).findViewById(R.id.txtUnit);
        // 5000 becomes 5.00 km. The expected text is formatted with the default locale, just like
        // the page's.
        assertEquals(String.format("%.2f", 5f), distance.getText().toString());
        assertTrue(distance.getHeight() + " px", distance.getHeight() >= DensityUtils.sp2px(60));
        assertEquals("km", unit.getText().toString());
        // The unit must start at or after the distance's right edge and have a width, so it sits
        // beside the number rather than over it.
        assertTrue(unit.getLeft() + " px", unit.getLeft() >= distance.getRight() && unit.getWidth() > 0);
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
        // The expected text is the calorie string filled with the row's 300 calories.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.sport_share_calorie_desc, 300)));
    }

    /** Share → Share as long picture opens the long picture: the workout's date and time apart, its logo row, the picture over the page. */
    @Test
    public void sharingAsLongPictureOpensIt() {
        Activity record = open(FitnessDataKey.FreeTraining);
        record.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_long_pic).performClick();

        Activity picture = Robolectric.buildActivity(CommonBaseActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        View logoRow = picture.findViewById(R.id.shareLogoContainer2);
        // The logo row must be visible and have an image set, not just be present in the layout.
        assertTrue(logoRow.findViewById(R.id.logoView).isShown());
        assertNotNull(((ImageView) logoRow.findViewById(R.id.logoView)).getDrawable());
        assertEquals(app.getString(R.string.app_name), ((TextView) logoRow.findViewById(R.id.txt_title)).getText().toString());
        // the report's 1765000000 s is 6 December 2025
        TextView date = picture.findViewById(R.id.txt_desc);
        View time = picture.findViewById(R.id.txt_desc2);
        assertEquals(PaceFormatter.formatMonthDayShort(new LocalDate(2025, 12, 6)), date.getText().toString());
        // The time must start right of the date's right edge, so the two are laid out side by side
        // and not over each other.
        assertTrue(time.getLeft() > date.getRight());
        // the captured picture is shown over the live page, hiding it
        View shown = picture.findViewById(R.id.imgShare1);
        assertTrue(shown.isShown());
        // An opaque background means nothing of the live page underneath shows through the
        // captured picture.
        assertEquals(PixelFormat.OPAQUE, shown.getBackground().getOpacity());
    }
}
