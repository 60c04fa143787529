/*
 * Holds a stand count and time, plus raw data kept as the encoded string read from the raw_data
 * key.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidStandValues implements Serializable {
    public long time;
    public int count;
    @SerializedName("raw_data")
    public String encodedRawData;
}
