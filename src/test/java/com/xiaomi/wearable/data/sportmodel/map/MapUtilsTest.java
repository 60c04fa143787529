package com.xiaomi.wearable.data.sportmodel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** A run's track split into its runs and the pause joins between them, as the route maps draw it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.MapUtilsTest")
public class MapUtilsTest {

    /** A track whose last point starts a new segment: a run of three points, then the join of the last two. */
    @Test(timeout = 60_000)
    public void trackEndingOnASegmentBreakIsSplit() {
        FitnessDataModel.Result row = new FitnessDataModel.Result();
        row.key = FitnessDataKey.OutdoorRunning.value;
        row.did = "1001";
        row.time = 1765000000L;
        row.values = "{\"timestamp\":1765000000,\"timezone\":32,\"start_time\":1765000000,\"end_time\":1765001800,"
                + "\"duration\":1800,\"distance\":5000}";
        SportBasicReport report = (SportBasicReport) FitnessDataKey.OutdoorRunning.convert(new RecordEntity(row, 480));
        List<Location> track = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Location point = new Location();
            point.timeStamp = 1765000000L + i;
            point.latitude = 39.9 + i * 0.0001;
            point.longitude = 116.3;
            point.flagSegment = i == 3;
            track.add(point);
        }

        List<GpsSegment> segments = MapUtils.splitGpsSegments(new GpsValues(report, track));

        assertEquals(2, segments.size());
        assertEquals(3, segments.get(0).points.size());
        assertEquals(1, segments.get(1).type);
        assertEquals(2, segments.get(1).points.size());
    }

    /** A begin marker asked for without its board is drawn without the outline that the default marker has. */
    @Test(timeout = 60_000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void beginMarkerWithoutBoardLeavesOutItsOutline() {
        Context context = ApplicationProvider.getApplicationContext();
        Bitmap withBoard = MapUtils.createLocationBitmap(context, MapUtils.createBeginMarkerConfigWithOptions(50, 50, 15, true));
        Bitmap withoutBoard = MapUtils.createLocationBitmap(context, MapUtils.createBeginMarkerConfigWithOptions(50, 50, 15, false));

        assertFalse(withBoard.sameAs(withoutBoard));
    }
}
