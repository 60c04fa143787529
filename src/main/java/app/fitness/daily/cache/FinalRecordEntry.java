/*
 * Collects ManualRecordSet items for a fixed time and did; only the label and the list contents
 * can change after construction.
 */
package app.fitness.daily.cache;

import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;

import java.util.ArrayList;
import java.util.List;

public class FinalRecordEntry implements MutableEntry {
    public final long time;
    public final String did;
    /**
     * Starts empty, and addRecord ignores null, so nulls get in only if this public list is
     * changed or reassigned directly.
     */
    public List<ManualRecordSet> records = new ArrayList<>();
    public String label;

    public FinalRecordEntry(long time, String did, String label) {
        this.time = time;
        this.did = did;
        this.label = label;
    }

    public void addRecord(ManualRecordSet record) {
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
