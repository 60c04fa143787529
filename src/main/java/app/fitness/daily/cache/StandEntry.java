/*
 * Holds a stand count and a Base64 string of raw bits for one time and did. It is built from a
 * stored row whose JSON Gson reads into ValidStandValues, from a ValidStandReport, or from a time
 * with an optional count. toBits decodes the string and unpacks it into one int per bit, returning
 * 24 zeros when there is nothing to decode.
 */
package app.fitness.daily.cache;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.ValidStandValues;
import com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport;

public class StandEntry implements MutableEntry {
    public long time;
    public String did;
    public String label;
    public int count;
    public String encodedRawData;

    /**
     * Sets only time; count is 0 and encodedRawData is null, so toBits yields 24 zeros.
     */
    public StandEntry(long time) {
        this.time = time;
    }

    public StandEntry(long time, int count) {
        this.time = time;
        this.count = count;
    }

    public StandEntry(RecordEntity record) {
        this.time = record.getTime();
        this.did = record.getDid();
        this.label = record.getTag();

        JsonParser parser = new JsonParser();
        JsonObject centerJson = parser.parse(record.getValues()).getAsJsonObject();
        Gson gson = new Gson();
        ValidStandValues standValues = gson.fromJson(centerJson, ValidStandValues.class);

        if (standValues != null) {
            this.encodedRawData = standValues.encodedRawData;
            this.count = standValues.count;
        }
    }

    /**
     * Copies the report's rawData into encodedRawData. label stays null until setLabel is called,
     * and a null report leaves all fields at their defaults.
     */
    public StandEntry(ValidStandReport report) {
        if (report != null) {
            this.time = report.time;
            this.did = report.did;
            this.count = report.count;
            this.encodedRawData = report.rawData;
        }
    }

    public static StandEntry fromRow(RecordEntity record) {
        if ((record != null) && !TextUtils.isEmpty(record.getValues())) {
            return new StandEntry(record);
        }
        return null;
    }

    /**
     * Returns null for a null or empty string; Base64.decode throws IllegalArgumentException on
     * input it cannot decode.
     */
    private byte[] decodeRawData(String encodedRawData) {
        if (TextUtils.isEmpty(encodedRawData))
            return null;
        byte[] bytes = Base64.decode(encodedRawData, Base64.DEFAULT);
        return bytes;
    }

    // Expands the decoded bytes into single bits: last byte first, highest bit first.
    public int[] toBits() {
        byte[] rawData = decodeRawData(encodedRawData);
        if (rawData == null || rawData.length == 0) {
            // The fallback is always 24 long, while decoded data gives 8 entries per byte, so
            // callers must not assume one fixed length.
            return new int[24];
        }
        int len = rawData.length;
        int[] bits = new int[len * 8];
        for (int i = 0; i < len; i++) {
            // Masks to 0–255 so the byte is read as unsigned. Example: for bytes {0x01, 0x80},
            // pass i=0 reads 0x80 and sets bits[0]=1, and pass i=1 reads 0x01 and sets bits[15]=1;
            // the other 14 stay 0.
            int v = rawData[len - 1 - i] & 0xff;
            bits[i * 8 + 0] = (v & 128) >>> 7;
            bits[i * 8 + 1] = (v & 64) >>> 6;
            bits[i * 8 + 2] = (v & 32) >>> 5;
            bits[i * 8 + 3] = (v & 16) >>> 4;
            bits[i * 8 + 4] = (v & 8) >>> 3;
            bits[i * 8 + 5] = (v & 4) >>> 2;
            bits[i * 8 + 6] = (v & 2) >>> 1;
            bits[i * 8 + 7] = (v & 1);
        }
        return bits;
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
