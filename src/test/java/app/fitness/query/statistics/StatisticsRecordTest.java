/*
 * Checks StatisticsRecordBuilder's time-range rule. With unit 3 a range must start on a midnight
 * and span whole days; with unit 2 it must span whole hours. Otherwise setTimeRange throws
 * IllegalArgumentException. A seven-day range from midnight is accepted, and its start time
 * converts from milliseconds to seconds.
 */
package app.fitness.query.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.xiaomi.wear.common.fitness.data.DataType;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A statistics query by day must cover whole days; by hour, whole hours. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsRecordTest {

    /**
     * Midnight of a fixed day in the default time zone. The explicit millisecond reset matters:
     * Calendar.set leaves the current milliseconds in place, which would push the start off the
     * day boundary.
     */
    private static long midnight() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 7, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @Test
    public void dayQueryNeedsDayBoundaries() {
        long start = midnight();
        StatisticsRecord week = new StatisticsRecord.StatisticsRecordBuilder(DataType.TYPE_SLEEP_MODE_STATISTICS, 3)
                .setTimeRange(start, start + TimeUnit.DAYS.toMillis(7), TimeUnit.MILLISECONDS).setUserId("1001").build();
        assertEquals(start / 1000, week.getStartTime(TimeUnit.SECONDS));

        StatisticsRecord.StatisticsRecordBuilder fromNoon = new StatisticsRecord.StatisticsRecordBuilder(3);
        assertThrows(IllegalArgumentException.class, () -> fromNoon.setTimeRange(start + TimeUnit.HOURS.toMillis(12),
                start + TimeUnit.DAYS.toMillis(1), TimeUnit.MILLISECONDS));
        StatisticsRecord.StatisticsRecordBuilder hours = new StatisticsRecord.StatisticsRecordBuilder(2);
        // 90,000 ms is a minute and a half, not a whole hour.
        assertThrows(IllegalArgumentException.class, () -> hours.setTimeRange(start, start + 90_000, TimeUnit.MILLISECONDS));
    }
}
