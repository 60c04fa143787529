/*
 * Wraps a numeric value held as a string and parses it on demand. It is sent through parcels as
 * that single string.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.concurrent.TimeUnit;

@Keep
public class Value2 implements Parcelable {

    public static final Creator<Value2> CREATOR = new Creator<Value2>() {
        @Override
        public Value2 createFromParcel(Parcel in) {
            return new Value2(in);
        }

        @Override
        public Value2[] newArray(int size) {
            return new Value2[size];
        }
    };
    private final String value;

    protected Value2(Parcel in) {
        value = in.readString();
    }

    public Value2(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getFloat() {
        // TextUtils.isEmpty is true for null and for an empty string, so both read as 0. Other
        // text must parse or a NumberFormatException is thrown. For example, "12.5" reads as 12.5
        // from getFloat but throws from getInt.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return Float.parseFloat(value);
    }

    public int getInt() {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    public long getLong() {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        return Long.parseLong(value);
    }

    public long getTime(TimeUnit timeUnit) {
        // Treats the stored number as milliseconds: "90000" read with TimeUnit.SECONDS gives 90.
        return timeUnit.convert(getLong(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
