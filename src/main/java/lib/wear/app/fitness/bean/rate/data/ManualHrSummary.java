/*
 * Immutable holder pairing a period's time with its manual records; the list is kept as the
 * reference passed in, not copied.
 */
package lib.wear.app.fitness.bean.rate.data;

import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;

import java.util.List;

/**
 * The manually measured heart rate records of one period.
 */
public class ManualHrSummary {
    public final long time;
    public final List<ManualRecordSet> records;

    public ManualHrSummary(long time, List<ManualRecordSet> records) {
        this.time = time;
        this.records = records;
    }
}
