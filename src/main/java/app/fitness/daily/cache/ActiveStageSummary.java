/*
 * Holds a time, did and label together with a list of SleepStageRecord items that grows one item
 * at a time through addRecord.
 */
package app.fitness.daily.cache;

import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;

import java.util.ArrayList;
import java.util.List;

public class ActiveStageSummary implements MutableEntry {
    public long time;
    public String did;
    public String label;
    /**
     * Starts empty and addRecord skips null, so nulls get in only if this public list is changed
     * or replaced directly.
     */
    public List<SleepStageRecord> records = new ArrayList<>();

    public ActiveStageSummary(long time, String did, String label) {
        this.time = time;
        this.did = did;
        this.label = label;
    }

    public void addRecord(SleepStageRecord record) {
        if (record != null) records.add(record);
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
