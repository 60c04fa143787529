/*
 * Describes one recorded activity session: its activity type, an identifier string, start and end
 * times in milliseconds, and an integer status. The Builder validates and converts the time range
 * and defaults the status to 4; afterwards setSessionStatus is the only mutator. When parceling,
 * the activity type is written as its type code and restored through FitnessActivityType.getType,
 * followed by identifier, start, end and status. Both sides must keep this fixed order.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.concurrent.TimeUnit;

/**
 * 健康数据Session
 */
@Keep
public class DataSession2 implements Parcelable {

    private FitnessActivityType activityType;
    private String              identifier;
    private long                start;
    private long                end;
    private int                 sessionStatus;

    protected DataSession2(Parcel in) {
        // The field order here must match writeToParcel, and the type is rebuilt from its integer
        // code.
        activityType = FitnessActivityType.getType(in.readInt());
        identifier = in.readString();
        start = in.readLong();
        end = in.readLong();
        sessionStatus = in.readInt();
    }

    public DataSession2(FitnessActivityType activityType, String identifier, long start,
                        long end, int sessionStatus) {
        this.activityType = activityType;
        this.identifier = identifier;
        this.start = start;
        this.end = end;
        this.sessionStatus = sessionStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FitnessActivityType getActivityType() {
        return activityType;
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(end, TimeUnit.MILLISECONDS);
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(start, TimeUnit.MILLISECONDS);
    }

    public void setSessionStatus(int Status) {
        this.sessionStatus = Status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // activityType must be non-null here because its code is read directly, so a session built
        // without setActivityType cannot be parceled.
        dest.writeInt(activityType.getTypeCode());
        dest.writeString(identifier);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeInt(sessionStatus);
    }

    public static final Creator<DataSession2> CREATOR = new Creator<DataSession2>() {
        @Override
        public DataSession2 createFromParcel(Parcel in) {
            return new DataSession2(in);
        }

        @Override
        public DataSession2[] newArray(int size) {
            return new DataSession2[size];
        }
    };

    public static class Builder {
        private FitnessActivityType activityType;
        private String              identifier;
        private long                start;
        private long                end;
        /**
         * The status is 4 unless setStatus is called.
         */
        private int                 sessionStatus = 4;

        public Builder setStatus(int status) {
            this.sessionStatus = status;
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            // Unlike DataPoint2.Builder, this rejects equal start and end, and it checks the raw
            // values in the caller's unit before changing any field. For example, 10 to 10 SECONDS
            // throws and leaves the builder unchanged.
            if (start >= end) {
                throw new IllegalArgumentException("end must greater start start:" + start + " end:" + end);
            }
            this.start = timeUnit.toMillis(start);
            this.end = timeUnit.toMillis(end);
            return this;
        }

        public Builder setActivityType(FitnessActivityType activityType) {
            this.activityType = activityType;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public DataSession2 build() {
            // Unset fields pass through as null or 0, and no further validation happens here.
            return new DataSession2(activityType, identifier, start, end, sessionStatus);
        }
    }
}
