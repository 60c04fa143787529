/*
 * Identifies one fitness data record by a timestamp in seconds, a time zone in 15-minute steps, a
 * version, and a flags byte. The flags byte packs whether the record is daily or sport data, its
 * daily or sport type, and its file type. Instances come from the Builder, where setDailyType or
 * setSportType also sets the data kind, or from parsing a 7-byte little-endian id. toBytes encodes
 * that same layout through packFlags and caches it, and equality and hashing work on that
 * encoding. DataIdMask reads these fields to build headers and masks.
 */
package com.xiaomi.wear.common.fitness.data;

import com.xiaomi.common.util.ByteUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class FdsQuery {

    private static final String TAG = "FitnessDataId";
    /**
     * Seconds. setTimeStamp(long, TimeUnit) truncates, so 1500 ms becomes 1, and the int cast
     * keeps only the low 32 bits.
     */
    public final int timeStamp;

    public final byte version;
    public final int dataType;
    public final int fileType;
    /**
     * A signed count of 15-minute steps. For example, an offset of 8 hours is 480 / 15 = 32.
     */
    public final byte timeZone;

    /**
     * These four fields stay writable after construction, but toBytes and DataIdMask cache their
     * results, so changes made after the first encoding are not reflected.
     */
    public int sportType;
    public int dailyType;
    public int subType;
    public int flag;

    /**
     * 4 timestamp bytes plus the time zone, version and flags bytes.
     */
    public static int DATA_ID_LENGTH = 7;

    /**
     * The encoding built by the first toBytes call, reused afterwards.
     */
    private byte[] cachedBytes;

    /**
     * Source-only marker annotations for int parameters. The constants are plain ints and are not
     * checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface DailyType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_31 = 31;
        int TYPE_0 = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface SportType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
        int TYPE_9 = 9;
        int TYPE_10 = 10;
        int TYPE_11 = 11;
        int TYPE_12 = 12;
        int TYPE_13 = 13;
        int TYPE_14 = 14;
        int TYPE_15 = 15;
        int TYPE_16 = 16;
        int TYPE_17 = 17;
        int TYPE_18 = 18;
        int TYPE_0 = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface DataKind {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface FileType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    /**
     * The builder's dataKind becomes dataType, which is 0 unless setSportType was the last kind
     * setter called.
     */
    private FdsQuery(Builder builder) {
        fileType = builder.fileType;
        dataType = builder.dataKind;
        dailyType = builder.dailyType;
        sportType = builder.sportType;
        timeStamp = builder.timeStamp;
        timeZone = builder.timeZone;
        version = builder.version;
        subType = builder.subType;
        flag = builder.flag;
    }

    /**
     * The last call to setDailyType or setSportType decides dataKind. The other type field keeps
     * whatever value it was given.
     */
    public static class Builder {
        private int timeStamp;
        private int dataKind;
        private byte version;

        private int fileType;

        private int dailyType;
        private int sportType;
        private byte timeZone;
        private int subType;
        private int flag;

        public Builder setDailyType(@DailyType int dailyType) {
            this.dataKind = 0;
            this.dailyType = dailyType;
            return this;
        }

        public Builder setTimeStamp(long time, TimeUnit unit) {
            timeStamp = (int) unit.toSeconds(time);
            return this;
        }


        public FdsQuery build() {
            return new FdsQuery(this);
        }

        public Builder setFileType(@FileType int type) {
            this.fileType = type;
            return this;
        }

        public Builder setTimeZone(long offset, TimeUnit unit) {
            // Integer division truncates toward zero, so 20 minutes gives 1 and -330 minutes gives
            // -22.
            timeZone = (byte) (unit.toMinutes(offset) / 15);
            return this;
        }

        public Builder setSportType(@SportType int sportType) {
            this.dataKind = 1;
            this.sportType = sportType;
            return this;
        }


        public Builder setTimeStamp(int timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setTimeZone(int timeZone) {
            this.timeZone = (byte) timeZone;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = (byte) version;
            return this;
        }

        public Builder setSubType(int subType) {
            this.subType = subType;
            return this;
        }

        public Builder setFlag(int flag) {
            this.flag = flag;
            return this;
        }
    }

    /**
     * subType and flag are not carried over. The data kind is restored by calling the matching
     * type setter.
     */
    public Builder toBuilder() {
        Builder builder = new Builder().setTimeStamp(timeStamp).setTimeZone(timeZone).setFileType(fileType).setVersion(version);
        if (dataType == 0) {
            builder.setDailyType(dailyType);
        } else {
            builder.setSportType(sportType);
        }
        return builder;
    }

    /**
     * At least 7 bytes are required, and only the first 7 are read. subType and flag stay 0.
     */
    public FdsQuery(byte[] idBytes) {
        if (idBytes == null || idBytes.length < DATA_ID_LENGTH) {
            throw new IllegalArgumentException("illegal dataId");
        }

        ByteBuffer buffer = ByteBuffer.wrap(idBytes).order(ByteOrder.LITTLE_ENDIAN);
        timeStamp = buffer.getInt();
        timeZone = buffer.get();
        version = buffer.get();
        byte b = buffer.get();
        // Example: a flags byte 0x8D gives dataType 1, section (0x0D >> 2) = 3 and fileType 0x0D &
        // 3 = 1.
        dataType = (b & 0x80) >>> 7;

        int section = (b & 0x7f) >> 2;

        // Only one of sportType and dailyType is filled; the other stays 0, which packFlags relies
        // on.
        if (dataType == 1) {
            sportType = section;
        } else {
            dailyType = section;
        }
        fileType = b & 3;
    }


    // Bit 7: data type, bits 2-6: sport or daily type, bits 0-1: file type.
    public byte packFlags() {
        // The three parts are added, so the encoding is correct only when the unused type field is
        // 0 and the used one fits in 5 bits (0 to 31). Example: dataType 1, sportType 3 and
        // fileType 1 give 128 + 12 + 1 = 141, stored as the byte 0x8D.
        return (byte) ((dataType << 7) + (sportType << 2) + (dailyType << 2) + fileType);
    }

    public byte[] toBytes() {
        // The cached array is returned itself, so callers share it.
        if (cachedBytes != null) return cachedBytes;
        ByteBuffer buffer = ByteBuffer.allocate(DATA_ID_LENGTH)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(timeStamp);
        buffer.put(timeZone);
        buffer.put(version);
        buffer.put(packFlags());
        cachedBytes = buffer.array();
        return cachedBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof FdsQuery)) return false;
        if (o == this) return true;
        FdsQuery theOther = (FdsQuery) o;
        // Equality depends only on the encoded bytes, so subType and flag never affect it.
        return ByteUtils.startsWith(toBytes(), theOther.toBytes());
    }

    @Override
    public int hashCode() {
        // Hashes the same bytes that equals compares.
        return Arrays.hashCode(toBytes());
    }

    @Override
    public String toString() {
        return "timeStamp: " + timeStamp
                + ", timeZone: " + timeZone
                + ", dataType: " + dataType
                + ", sportType: " + sportType
                + ", dailyType: " + dailyType
                + ", fileType: " + fileType
                + ", version: " + version;
    }
}
