/*
 * Builds one sleep cache entry from a stored row, whose JSON values Gson maps onto SleepValues,
 * from a SleepReport, or as an empty placeholder for a LocalDate. fromRow returns null for a null
 * row or empty values. Both data paths copy the same fields, compute date from time, and derive
 * sleepType from nightDuration only after that value is copied. Row entries take their label from
 * the row tag, report entries get "days", and date placeholders have none.
 */
package app.fitness.daily.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.SleepValues;
import com.xiaomi.wearable.fitness.getter.daily.report.SleepReport;

import org.joda.time.LocalDate;

public class SleepEntry2 implements MutableEntry {
    public long time;
    public LocalDate date;
    public String did;
    public String label;
    public int deepDuration;
    public int lightDuration;
    /**
     * The Integer fields can hold null, while the int fields default to 0; unboxing a null one
     * throws NullPointerException, so readers must check first.
     */
    public Integer remDuration;
    public Integer awakeDuration;
    public Integer dayDuration;
    public int nightDuration;
    public Integer totalScore;
    public Integer friendlyScore;
    public Integer qualityScore;
    public Integer durationScore;
    public Integer sleepSummary;
    public Integer sleepAdvice;
    public Integer recoveryScore;
    public Integer nervousScore;
    public int bedTime;
    public int wakeUpTime;
    public Integer awakeCount;
    public int bedTimeScore;
    public int wakeTimeScore;
    public int totalDuration;
    public int avgDuration;
    /** 1 when the entry holds night sleep (so bed and wake times), else 0. */
    public int sleepType;
    /** Sleep continuity score (0-100), read with the same cutoffs as qualityScore. */
    public int continuityScore;


    /**
     * A null record throws at the first getter; malformed JSON or a non-object value throws from
     * parse or getAsJsonObject.
     */
    public SleepEntry2(RecordEntity record) {
        this.time = record.getTime();
        this.date = PaceFormatter.toLocalDateFromSeconds(time);
        this.did = record.getDid();
        this.label = record.getTag();

        JsonParser parser = new JsonParser();
        JsonObject sleepJson = parser.parse(record.getValues()).getAsJsonObject();
        Gson gson = new Gson();
        SleepValues sleepValues = gson.fromJson(sleepJson, SleepValues.class);

        if (sleepValues != null) {
            this.deepDuration = sleepValues.deepDuration;
            this.lightDuration = sleepValues.lightDuration;
            this.remDuration = sleepValues.remDuration;
            this.awakeDuration = sleepValues.awakeDuration;
            this.dayDuration = sleepValues.dayDuration;
            this.nightDuration = sleepValues.nightDuration;
            this.totalScore = sleepValues.totalScore;
            this.friendlyScore = sleepValues.friendlyScore;
            this.qualityScore = sleepValues.qualityScore;
            this.durationScore = sleepValues.durationScore;
            this.sleepSummary = sleepValues.sleepSummary;
            this.sleepAdvice = sleepValues.sleepAdvice;
            this.recoveryScore = sleepValues.recoveryScore;
            this.nervousScore = sleepValues.nervousScore;
            this.bedTime = sleepValues.bedTime;
            this.wakeUpTime = sleepValues.wakeUpTime;
            this.awakeCount = sleepValues.awakeCount;
            this.bedTimeScore = sleepValues.bedTimeScore;
            this.wakeTimeScore = sleepValues.wakeTimeScore;
            this.totalDuration = sleepValues.totalDuration;
            this.avgDuration = sleepValues.avgDuration;
            // Must follow the nightDuration copy above, or it would read 0 and always give 0. For
            // example, nightDuration 420 gives 1, and 0 gives 0.
            this.sleepType = nightDuration > 0 ? 1 : 0;
        }
    }

    public SleepEntry2(SleepReport report) {
        // A null report leaves all fields at their defaults: date, did and label null, ints 0,
        // sleepType 0.
        if (report != null) {
            this.time = report.time;
            this.date = PaceFormatter.toLocalDateFromSeconds(time);
            this.did = report.did;
            this.deepDuration = report.deepDuration;
            this.lightDuration = report.lightDuration;
            this.remDuration = report.remDuration;
            this.awakeDuration = report.awakeDuration;
            this.dayDuration = report.dayDuration;
            this.nightDuration = report.nightDuration;
            this.totalScore = report.totalScore;
            this.friendlyScore = report.friendlyScore;
            this.qualityScore = report.qualityScore;
            this.durationScore = report.durationScore;
            this.sleepSummary = report.sleepSummary;
            this.sleepAdvice = report.sleepAdvice;
            this.recoveryScore = report.recoveryScore;
            this.nervousScore = report.nervousScore;
            this.bedTime = report.bedTime;
            this.wakeUpTime = report.wakeUpTime;
            this.awakeCount = report.awakeCount;
            this.bedTimeScore = report.bedTimeScore;
            this.wakeTimeScore = report.wakeTimeScore;
            this.totalDuration = report.totalDuration;
            this.avgDuration = report.avgDuration;
            // Same rule as the row path, and it must likewise come after nightDuration is copied.
            this.sleepType = nightDuration > 0 ? 1 : 0;
            this.label = "days";
        }
    }

    /**
     * Placeholder with only date and time set, where time is derived from the given date; did and
     * label stay null, every reading is 0 or null, and sleepType is 0.
     */
    public SleepEntry2(LocalDate date) {
        this.date = date;
        this.time = PaceFormatter.toEpochSeconds(date);
    }

    /**
     * Returns null instead of building when the row is null or its values string is null or empty,
     * so callers must null-check the result.
     */
    public static SleepEntry2 fromRow(RecordEntity record) {
        if ((record != null) && !TextUtils.isEmpty(record.getValues())) {
            return new SleepEntry2(record);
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
