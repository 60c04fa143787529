/*
 * Carries one weight query result: the records, the marker time and an optional initial weight.
 */
package app.weight.getter.model;

import com.xiaomi.wearable.common.db.table.WeightRecord;

import java.util.Collections;
import java.util.List;

public class WeightRecordResult {
    public final List<WeightRecord> records;
    public final long lastTime;
    public final WeightRecord initialWeight;

    public WeightRecordResult(List<WeightRecord> records, long lastTime,
            WeightRecord initialWeight) {
        this.records = records;
        this.lastTime = lastTime;
        this.initialWeight = initialWeight;
        // Sorts the caller's list in place using WeightRecord's natural order; a null list throws.
        Collections.sort(this.records);
    }
}
