/*
 * One sample of sport data spanning startTimeStamp to timeStamp with its value. It orders by
 * timeStamp and is passed between components as a Parcel, while the extra fields carry per-feature
 * information.
 */
package com.xiaomi.wearable.fitness.parser.sport.record.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Description: 运动数据项
 */
public class SportItemValue implements Comparable<SportItemValue>, Parcelable {


    public final static int SORT_LESS = -1;
    public final static int SORT_EQUAL = 0;
    public final static int SORT_GREATER = 1;


    public final long startTimeStamp;
    public final long timeStamp;
    public final int durationSeconds;
    /**
     * Not final, so callers can adjust the value after construction while the time fields stay
     * fixed.
     */
    public float value;
    // 根据具体业务情况，额外的记录信息
    public int extraInfo = 0;
    // 备注根据具体业务情况，额外的记录信息
    public int remark;
    // 距第一个点的秒数（图表横轴）
    public int offset;
    // 极值标记：-1 最小，1 最大
    public int extremeType;


    /**
     * The duration arrives as a long and is cast to int.
     */
    public SportItemValue(long startTimeStamp, long timeStamp, long durationSeconds, float value) {
        this.startTimeStamp = startTimeStamp;
        this.timeStamp = timeStamp;
        this.durationSeconds = (int) durationSeconds;
        this.value = value;
    }


    /**
     * Reads fields in the order writeToParcel writes them: two longs, an int, a float, then two
     * ints; changing one side without the other shifts every later field.
     */
    protected SportItemValue(Parcel in) {
        startTimeStamp = in.readLong();
        timeStamp = in.readLong();
        durationSeconds = in.readInt();
        value = in.readFloat();
        extraInfo = in.readInt();
        remark = in.readInt();
    }

    public static final Creator<SportItemValue> CREATOR = new Creator<SportItemValue>() {
        @Override
        public SportItemValue createFromParcel(Parcel in) {
            return new SportItemValue(in);
        }

        @Override
        public SportItemValue[] newArray(int size) {
            return new SportItemValue[size];
        }
    };

    @Override
    public int compareTo(@NonNull SportItemValue o) {
        // Orders ascending by timeStamp.
        return (int) (timeStamp - o.timeStamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTimeStamp);
        dest.writeLong(timeStamp);
        dest.writeInt(durationSeconds);
        dest.writeFloat(value);
        dest.writeInt(extraInfo);
        dest.writeInt(remark);
    }
}
