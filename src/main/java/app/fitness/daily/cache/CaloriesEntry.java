/*
 * Builds one calories cache entry either from a stored row or from a CaloriesReport; on the row
 * path Gson reads the row's JSON values string into CaloriesValues. fromRow guards the row path
 * and returns null for a null row or a null or empty values string. Row entries keep the row's tag
 * as label, while report entries get "days". Both paths compute date from time.
 */
package app.fitness.daily.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.CaloriesValues;
import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;

import java.util.List;

import org.joda.time.LocalDate;

public class CaloriesEntry implements MutableEntry {
    public long time;
    public int index;
    public String did;
    public String label;
    public LocalDate date;
    public List<SportTypeItem> activityCalories;
    public int calories;
    public int totalCalories;
    public int goal;

    /**
     * Package-private, so fromRow is the way in. Malformed JSON throws from parse, and
     * getAsJsonObject throws when the values parse to anything other than a JSON object.
     */
    CaloriesEntry(RecordEntity record) {
        this.time = record.getTime();
        // Must come after time is assigned, since the date is computed from it.
        this.date = PaceFormatter.toLocalDateFromSeconds(time);
        this.did = record.getDid();
        this.label = record.getTag();
        this.index = record.getIndex();

        JsonParser parser = new JsonParser();
        JsonObject caloriesJson = parser.parse(record.getValues()).getAsJsonObject();
        Gson gson = new Gson();
        CaloriesValues caloriesValues = gson.fromJson(caloriesJson, CaloriesValues.class);

        if (caloriesValues != null) {
            this.calories = caloriesValues.calories;
            this.totalCalories = caloriesValues.totalCal;
            this.activityCalories = caloriesValues.activityCalories();
            this.goal = caloriesValues.goal;
        }
    }

    public CaloriesEntry(CaloriesReport report) {
        // A null report leaves every field at its default: time 0, the ints 0, and date, did,
        // label and the list null.
        if (report != null) {
            this.time = report.time;
            this.date = PaceFormatter.toLocalDateFromSeconds(time);
            this.did = report.did;
            this.calories = report.calories;
            this.totalCalories = report.totalCal;
            this.activityCalories = report.activityCalories;
            this.goal = report.goal;
            this.label = "days";
        }
    }

    public static CaloriesEntry fromRow(RecordEntity record) {
        if ((record != null) && !TextUtils.isEmpty(record.getValues())) {
            return new CaloriesEntry(record);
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
