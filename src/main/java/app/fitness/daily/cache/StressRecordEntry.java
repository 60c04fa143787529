/*
 * Pairs a StressEntry2, assigned through the public stress field, with ManualRecordSet items for
 * one time and did; label stays null until setLabel.
 */
package app.fitness.daily.cache;

import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;

import java.util.List;

public class StressRecordEntry implements MutableEntry {
    public StressEntry2 stress;
    public List<ManualRecordSet> records;
    public long time;
    public String did;
    public String label;

    public StressRecordEntry(long time, String did) {
        this.time = time;
        this.did = did;
    }

    /**
     * Stores the list reference as passed, without copying; null is accepted.
     */
    public void setRecords(List<ManualRecordSet> records) {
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
