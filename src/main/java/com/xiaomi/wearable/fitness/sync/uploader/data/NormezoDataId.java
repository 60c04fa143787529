/*
 * Represents a fitness data id in the layout of the class comment, either parsed from device bytes
 * or assembled with NormezoDataIdBuilder, and packs it back with toBytes. Parsing splits the flags
 * byte into dataType and a subtype, then stores the subtype in whichever of dailyType, sportType
 * or syncType the dataType selects, with zero in the other two. The builder's setters choose the
 * dataType by which subtype they set, and toBytes caches its packed array after the first call.
 */
package com.xiaomi.wearable.fitness.sync.uploader.data;

import com.xiaomi.wear.common.fitness.data.FdsQuery;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

/**
 * Little endian layout:
 * [ timestamp(seconds) ]  byte 0-3
 * [ timezone ]            byte 4
 * [ version ]             byte 5
 * [ dataType ][subType]   byte 6, dataType in the top 2 bits, subType in the low 6 bits
 *
 * if dataType = 0: dailyType = subType; syncType = 0; sportType = 0;
 * if dataType = 1: sportType = subType; dailyType = 0; syncType = 0;
 * if dataType = 2: syncType = subType; dailyType = 0; sportType = 0;
 */
public class NormezoDataId {
    /**
     * Serves both as the minimum accepted input length and as the size of the packed array.
     */
    private static final int DATA_ID_LENGTH = FdsQuery.DATA_ID_LENGTH;

    public final int dataType;
    public final int sportType;
    public final int dailyType;
    public final int syncType;
    public final int timestamp;
    public final byte timeZone;
    public final byte version;

    /**
     * Filled lazily by toBytes; every other field is final, so the cached bytes never go stale.
     */
    private byte[] packedBytes;

    private NormezoDataId(NormezoDataIdBuilder builder) {
        dataType = builder.kind;
        sportType = builder.sportType;
        dailyType = builder.dailyType;
        syncType = builder.syncType;

        timestamp = builder.timestamp;
        timeZone = builder.timeZone;
        version = builder.version;
    }

    /**
     * Null or shorter input throws IllegalArgumentException; longer input is accepted, and only
     * the leading timestamp, time zone, version and flags bytes are read.
     */
    public NormezoDataId(byte[] bytes) {
        if(bytes==null || bytes.length < DATA_ID_LENGTH){
            throw new IllegalArgumentException("illegal normezo dataId");
        }

        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);

        timestamp = buffer.getInt();
        timeZone = buffer.get();
        version = buffer.get();
        byte flags = buffer.get();

        // Masking turns the signed flags byte into a non-negative int, so dataType is 0 to 3 and
        // subType 0 to 63. For flags 0x41, dataType is 1 and subType 1, giving sportType 1; with
        // dataType 3 all three subtypes stay 0.
        dataType = (flags & 0xC0) >>> 6;
        int subType = flags & 0x3F;
        syncType = dataType == 2 ? subType : 0;
        sportType = dataType == DataTypeValue.DATA_SPORT ? subType : 0;
        dailyType = dataType == DataTypeValue.DATA_REGULAR ? subType : 0;
    }

    /**
     * Adding the three subtypes gives the subtype only while the other two are zero, as the bytes
     * constructor ensures; a subtype above 63 carries into the dataType bits. For dataType 1 and
     * sportType 1 the result is 0x41.
     */
    private byte packFlags() {
        return (byte) ((dataType << 6) + (sportType + dailyType + syncType));
    }

    /**
     * Writes the fields little endian in the layout above; bytes past the written ones stay zero.
     * Later calls return the same array instance, so a caller's change to it shows up in every
     * later call.
     */
    public byte[] toBytes() {
        if (packedBytes == null) {
            ByteBuffer buffer = ByteBuffer.allocate(DATA_ID_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(timestamp);
            buffer.put(timeZone);
            buffer.put(version);
            buffer.put(packFlags());
            packedBytes = buffer.array();
        }
        return packedBytes;
    }

    @Override
    public String toString() {
        return "timeStamp: " + timestamp + ", timeZone: " + timeZone
                + ", dataType: " + dataType
                + ", sportType: " + sportType
                + ", dailyType: " + dailyType
                + ", syncType: " + syncType
                + ", version: " + version;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface DataTypeValue {
        int DATA_REGULAR = 0;
        int DATA_SPORT = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface DailyTypeValue {
        int DAILY_REGULAR = 0;
        int DAILY_MANUAL_HEARTRATE = 1;
        int DAILY_ALL_DAY_STRESS = 2;
        int DAILY_SINGLE_STRESS = 3;
        int DAILY_PAI = 4;
        int DAILY_APP_ESTIMATE = 5;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface SyncTypeValue {
        int SYNC_0 = 0;
        int SYNC_1 = 1;
        int SYNC_2 = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface SubTypeValue {
        int SUB_0 = 0;
        int SUB_1 = 1;
        int SUB_2 = 2;
        int SUB_3 = 3;
        int SUB_4 = 4;
        int SUB_5 = 5;
    }

    /**
     * Each subtype setter also sets the dataType, so the last one called decides it; the time zone
     * and version default to 0, and with no setter called the dataType is DATA_REGULAR.
     */
    public static class NormezoDataIdBuilder {
        private int kind;
        private int sportType;
        private int dailyType;
        private int syncType;

        private int timestamp;
        private byte timeZone;
        private byte version;

        public NormezoDataIdBuilder setDailyType(@DailyTypeValue int type) {
            kind = DataTypeValue.DATA_REGULAR;
            dailyType = type;
            return this;
        }

        /**
         * Converts from any unit to seconds and narrows to int, so a value past the int range
         * keeps only its low 32 bits.
         */
        public NormezoDataIdBuilder setTimestampSeconds(long time, TimeUnit timeUnit) {
            timestamp = (int) timeUnit.toSeconds(time);
            return this;
        }

        public NormezoDataId build() {
            return new NormezoDataId(this);
        }

        public NormezoDataIdBuilder setSportType(@SubTypeValue int type) {
            kind = DataTypeValue.DATA_SPORT;
            sportType = type;
            return this;
        }

        public NormezoDataIdBuilder setSyncType(@SyncTypeValue int type) {
            kind = 2;
            syncType = type;
            return this;
        }

        public NormezoDataIdBuilder setTimestamp(int timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Keeps only the low 8 bits, so 300 becomes 44; setVersion narrows the same way.
         */
        public NormezoDataIdBuilder setTimeZone(int timeZone) {
            this.timeZone = (byte) timeZone;
            return this;
        }

        public NormezoDataIdBuilder setVersion(int version) {
            this.version = (byte) version;
            return this;
        }
    }
}
