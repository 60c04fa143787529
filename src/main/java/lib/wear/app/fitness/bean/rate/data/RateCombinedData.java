/*
 * Built with only its time and device id, which are final and answer the MutableEntry getters
 * getTime and getDid. The rate data, zone durations and manual records are public fields filled in
 * afterwards, and they stay null until set. The label arrives through setLabel.
 */
package lib.wear.app.fitness.bean.rate.data;

import com.xiaomi.wearable.fitness.getter.daily.data.HeartRateZoneDuration;
import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;

import java.util.List;

import app.fitness.daily.cache.MutableEntry;

/**
 * Everything the heart rate chart shows for one period: the device's rate data, the time spent
 * in each zone and the manually measured records.
 */
public class RateCombinedData implements MutableEntry {
    public final long time;
    public final String deviceId;
    public String label;
    public RateData rateData;
    public HeartRateZoneDuration zoneDuration;
    public List<ManualRecordSet> manualRecords;

    public RateCombinedData(long time, String deviceId) {
        this.time = time;
        this.deviceId = deviceId;
    }

    public void setZoneDuration(HeartRateZoneDuration zoneDuration) {
        this.zoneDuration = zoneDuration;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getDid() {
        return deviceId;
    }

    @Override
    public long getTime() {
        return time;
    }
}
