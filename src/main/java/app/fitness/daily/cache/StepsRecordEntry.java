/*
 * Pairs a StepsEntry, set through the public steps field, with SleepStageRecord items for one time
 * and did; label is null until setLabel.
 */
package app.fitness.daily.cache;

import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;

import java.util.List;

public class StepsRecordEntry implements MutableEntry {
    public StepsEntry steps;
    public List<SleepStageRecord> records;
    public long time;
    public String did;
    public String label;

    public StepsRecordEntry(long time, String did) {
        this.time = time;
        this.did = did;
    }

    /**
     * Keeps the caller's list reference without copying; null is allowed.
     */
    public void setRecords(List<SleepStageRecord> records) {
        this.records = records;
    }


    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public long getTime() {
        return time;
    }

}
