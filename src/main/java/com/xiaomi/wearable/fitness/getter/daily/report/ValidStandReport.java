/*
 * Holds a report whose count and Base64-encoded raw bytes come from the values JSON of a
 * RecordEntity. The entity constructor lets BaseReport copy the time and device id, then copies
 * the encoded string and the count from ValidStandValues. toBits later decodes that string and
 * spreads its bytes into an array of 0 and 1 values. convert returns null for a null entity or
 * empty values.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.ValidStandValues;

public class ValidStandReport extends BaseReport {

    /**
     * Still Base64 text at this point; toBits decodes it again on each call.
     */
    public String rawData;
    public int count;

    public ValidStandReport(long time) {
        super(time);
    }

    ValidStandReport(RecordEntity entity) {
        super(entity);
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException if the values text is not a JSON object.
        JsonObject jsonObject = jsonParser.parse(entity.getValues()).getAsJsonObject();
        ValidStandValues validStandEntity = new Gson().fromJson(jsonObject, ValidStandValues.class);
        if (validStandEntity != null) {
            rawData = validStandEntity.encodedRawData;
            count = validStandEntity.count;
        }
    }

    public static ValidStandReport convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new ValidStandReport(entity);
    }

    /**
     * Returns null for null or empty input instead of calling the decoder; Base64.decode throws
     * IllegalArgumentException on malformed text.
     */
    private byte[] decodeBase64(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return Base64.decode(value, Base64.DEFAULT);
    }

    /**
     * Walks the bytes from last to first and writes each byte's bits most significant first, so
     * output index 0 holds the top bit of the final byte. For example, bytes 0x01 then 0x80 give
     * 1,0,0,0,0,0,0,0 followed by 0,0,0,0,0,0,0,1. Otherwise the array has 8 entries per byte.
     */
    public int[] toBits() {
        byte[] byteArray = decodeBase64(this.rawData);
        if (byteArray == null || byteArray.length == 0) {
            // Fixed length of 24 zeros when rawData is null or empty, or decodes to no bytes.
            return new int[24];
        }
        int byteSize = byteArray.length;
        int size = byteSize * 8;
        int[] bits = new int[size];
        for (int i = 0; i < byteSize; i++) {
            byte value = byteArray[byteSize - 1 - i];

            int idx = i * 8;
            // Masking before the shift gives 0 or 1 even though byte is signed. For 0x80 the byte
            // widens to -128, and the mask 128 clears the sign-extended upper bits before >>> 7
            // leaves 1.
            bits[0 + idx] = (value & 128) >>> 7;
            bits[1 + idx] = (value & 64) >>> 6;
            bits[2 + idx] = (value & 32) >>> 5;
            bits[3 + idx] = (value & 16) >>> 4;
            bits[4 + idx] = (value & 8) >>> 3;
            bits[5 + idx] = (value & 4) >>> 2;
            bits[6 + idx] = (value & 2) >>> 1;
            bits[7 + idx] = value & 1;
        }
        return bits;
    }
}
