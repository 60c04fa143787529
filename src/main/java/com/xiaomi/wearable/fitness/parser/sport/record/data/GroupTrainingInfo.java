/*
 * Parcelable record of a group training session's time span, with optional start and end
 * RecordInfo objects that travel with it in the same Parcel. Each class writes its fields in a
 * fixed order, and its Parcel constructor reads them back in that same order. Adding or reordering
 * a field therefore needs matching edits in both places.
 */
package com.xiaomi.wearable.fitness.parser.sport.record.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupTrainingInfo implements Parcelable {
    public final long startTimeStamp;
    public final long endTimeStamp;

    /**
     * Either record may be null; writeParcelable marks a null and readParcelable restores it as
     * null.
     */
    public RecordInfo startRecord;
    public RecordInfo endRecord;

    public GroupTrainingInfo(long startTimeStamp, long endTimeStamp) {
        this.startTimeStamp = startTimeStamp;
        this.endTimeStamp = endTimeStamp;
    }


    protected GroupTrainingInfo(Parcel in) {
        startTimeStamp = in.readLong();
        endTimeStamp = in.readLong();
        // Reads must follow writeToParcel exactly: two longs, then the start record, then the end
        // record; the RecordInfo class loader is needed to rebuild the nested objects.
        startRecord = in.readParcelable(RecordInfo.class.getClassLoader());
        endRecord = in.readParcelable(RecordInfo.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this type from a Parcel.
     */
    public static final Creator<GroupTrainingInfo> CREATOR = new Creator<GroupTrainingInfo>() {
        @Override
        public GroupTrainingInfo createFromParcel(Parcel in) {
            return new GroupTrainingInfo(in);
        }

        @Override
        public GroupTrainingInfo[] newArray(int size) {
            return new GroupTrainingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTimeStamp);
        dest.writeLong(endTimeStamp);
        dest.writeParcelable(startRecord, flags);
        dest.writeParcelable(endRecord, flags);
    }

    /**
     * Parcelled as three longs followed by three ints, in the same order its Parcel constructor
     * reads them.
     */
    public static class RecordInfo implements Parcelable {
        public final long startTimeStamp;
        public final long endTimeStamp;

        public long durationMs;
        public int minValue;
        public int maxValue;
        public int valueCount;

        public RecordInfo(long startTimeStamp, long endTimeStamp) {
            this.startTimeStamp = startTimeStamp;
            this.endTimeStamp = endTimeStamp;
        }

        protected RecordInfo(Parcel in) {
            startTimeStamp = in.readLong();
            endTimeStamp = in.readLong();
            durationMs = in.readLong();
            minValue = in.readInt();
            maxValue = in.readInt();
            valueCount = in.readInt();
        }

        public static final Creator<RecordInfo> CREATOR = new Creator<RecordInfo>() {
            @Override
            public RecordInfo createFromParcel(Parcel in) {
                return new RecordInfo(in);
            }

            @Override
            public RecordInfo[] newArray(int size) {
                return new RecordInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(startTimeStamp);
            dest.writeLong(endTimeStamp);
            dest.writeLong(durationMs);
            dest.writeInt(minValue);
            dest.writeInt(maxValue);
            dest.writeInt(valueCount);
        }
    }
}
