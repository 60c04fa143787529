/*
 * An immutable pair of a period's time and its records. The list is stored as given, not copied,
 * so later changes to that list show through.
 */
package wearable.fitness.model.daily.stress.summary.bean;

import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;

import java.util.List;

/**
 * The manually measured stress records of one period.
 */
public class ManualStressSummary {
    public final long time;
    public final List<ManualRecordSet> records;

    public ManualStressSummary(long time, List<ManualRecordSet> records) {
        this.time = time;
        this.records = records;
    }
}
