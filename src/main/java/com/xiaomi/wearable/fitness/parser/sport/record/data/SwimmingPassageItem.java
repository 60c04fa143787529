/*
 * One swimming segment with its time range, style, stroke count and lap count. It sorts by
 * timeStamp and travels as a Parcel.
 */
package com.xiaomi.wearable.fitness.parser.sport.record.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.fitness.getter.sport.data.IntensityLevel;

/**
 * Description: 泳道
 */
public class SwimmingPassageItem implements Comparable<SwimmingPassageItem>, Parcelable {
    public long startTimeStamp;
    public long timeStamp;
    public long durationMs;
    @IntensityLevel
    public int swimStyle;
    public int strokeCount;
    public int lapCount;


    /**
     * All fields are public and mutable, so callers fill them in after creating an empty item.
     */
    public SwimmingPassageItem() {

    }


    /**
     * The order must match writeToParcel: three longs, then three ints.
     */
    protected SwimmingPassageItem(Parcel in) {
        startTimeStamp = in.readLong();
        timeStamp = in.readLong();
        durationMs = in.readLong();
        swimStyle = in.readInt();
        strokeCount = in.readInt();
        lapCount = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild items from a Parcel.
     */
    public static final Creator<SwimmingPassageItem> CREATOR = new Creator<SwimmingPassageItem>() {
        @Override
        public SwimmingPassageItem createFromParcel(Parcel in) {
            return new SwimmingPassageItem(in);
        }

        @Override
        public SwimmingPassageItem[] newArray(int size) {
            return new SwimmingPassageItem[size];
        }
    };

    @Override
    public int compareTo(@NonNull SwimmingPassageItem o) {
        // A null argument sorts this item first; otherwise items order ascending by timeStamp.
        if (o == null) {
            return -1;
        }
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
        dest.writeLong(durationMs);
        dest.writeInt(swimStyle);
        dest.writeInt(strokeCount);
        dest.writeInt(lapCount);
    }
}
