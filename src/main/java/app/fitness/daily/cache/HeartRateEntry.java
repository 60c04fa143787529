/*
 * Builds one heart-rate cache entry from a stored row, whose JSON values Gson maps onto HrmValues,
 * or from a HeartRateReport; a third constructor sets only time. fromRow returns null for a null
 * row or empty values. On both data paths, abnormalHrm is copied into a new ArrayList, so the
 * entry never shares that list object with its source. Row entries keep the row's tag as label,
 * and report entries get "days".
 */
package app.fitness.daily.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.HrmItem;
import com.xiaomi.wearable.fitness.getter.daily.data.HrmValues;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;

import java.util.ArrayList;
import java.util.List;

public class HeartRateEntry implements MutableEntry {
    public long time;
    public String did;
    public String label;
    public int hrm;
    public int avgHrm;

    public HrmItem maxHrm;
    public HrmItem minHrm;
    public int hrv;
    /**
     * Boxed and may stay null, so check it before unboxing; the int fields default to 0 instead.
     */
    public Integer rhrAvg;
    public List<HrmItem> abnormalHrm;

    /**
     * Leaves did, label and every reading at their defaults: ints 0, objects null.
     */
    public HeartRateEntry(long time) {
        this.time = time;
    }

    /**
     * A null record throws at the first getter, so fromRow is the null-checking way in; malformed
     * or non-object JSON throws from the Gson calls.
     */
    public HeartRateEntry(RecordEntity record) {
        this.time = record.getTime();
        this.did = record.getDid();
        this.label = record.getTag();

        JsonParser parser = new JsonParser();
        JsonObject heartRateJson = parser.parse(record.getValues()).getAsJsonObject();
        Gson gson = new Gson();
        HrmValues hrmValues = gson.fromJson(heartRateJson, HrmValues.class);

        if (hrmValues != null) {
            this.hrm = hrmValues.hrm;
            this.avgHrm = hrmValues.avgHrm;
            this.maxHrm = hrmValues.maxHrm;
            this.minHrm = hrmValues.minHrm;
            this.hrv = hrmValues.hrv;
            this.rhrAvg = hrmValues.rhrAvg;
            // When the source has no list, abnormalHrm stays null rather than becoming an empty
            // list.
            if (hrmValues.abnormalHrm != null) {
                this.abnormalHrm = new ArrayList<>();
                this.abnormalHrm.addAll(hrmValues.abnormalHrm);
            }
        }
    }

    public HeartRateEntry(HeartRateReport report) {
        // A null report leaves every field at its default, with label null as well.
        if (report != null) {
            this.time = report.time;
            this.did = report.did;
            this.hrm = report.hrm;
            this.avgHrm = report.avgHrm;
            this.maxHrm = report.maxHrm;
            this.minHrm = report.minHrm;
            if (report.abnormalHrm != null) {
                this.abnormalHrm = new ArrayList<>();
                this.abnormalHrm.addAll(report.abnormalHrm);
            }
            this.hrv = report.hrv;
            this.rhrAvg = report.rhrAvg;
            this.label = "days";
        }
    }

    public static HeartRateEntry fromRow(RecordEntity record) {
        if ((record != null) && !TextUtils.isEmpty(record.getValues())) {
            return new HeartRateEntry(record);
        }
        return null;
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
