/*
 * Groups a HeartRateEntry, HeartRateZoneDuration stress data and ManualRecordSet items under one
 * time and did. The entry is assigned to its public field directly, and the other two go through
 * setters.
 */
package app.fitness.daily.cache;

import com.xiaomi.wearable.fitness.getter.daily.data.HeartRateZoneDuration;
import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;

import java.util.List;

public class HeartRateRecordEntry implements MutableEntry {
    public HeartRateEntry heartRate;
    public HeartRateZoneDuration stressData;
    public List<ManualRecordSet> records;
    public long time;
    public String did;
    public String label;

    public HeartRateRecordEntry(long time, String did) {
        this.time = time;
        this.did = did;
    }

    /**
     * Stores the reference as given; passing null clears any earlier value.
     */
    public void setStressData(HeartRateZoneDuration stressData) {
        this.stressData = stressData;
    }

    /**
     * Keeps the caller's list itself, with no copy; null is accepted.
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
