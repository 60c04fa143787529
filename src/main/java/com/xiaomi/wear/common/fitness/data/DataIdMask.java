/*
 * Builds the byte sequences that identify a fitness data record for a query: a header taken from
 * the FdsQuery fields, and an optional mask chosen from fixed tables by data type, file type,
 * sport or daily type, and version. getFull joins getHeader with getPrefixed, which puts a zero
 * style byte in front of the mask. getMask looks the mask up lazily through dailyMask or
 * maskForFileType and keeps it once it is non-null. The header and the full bytes are cached too,
 * so later changes to the query's mutable fields are not picked up.
 */
package com.xiaomi.wear.common.fitness.data;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DataIdMask {

    /**
     * The query whose timestamp, zone, version and type fields decide every header and mask
     * choice. Nothing in this class writes to it.
     */
    public final FdsQuery dataId;

    /**
     * Set by getHeader on its first call and never cleared.
     */
    private byte[] headerBytes;

    /**
     * Either passed in or filled lazily by getMask. A null lookup result is not stored, so a query
     * that has no mask is looked up again on every getMask call.
     */
    private byte[] mask;

    /**
     * Header followed by the prefixed mask. It is cached on the first getFull call.
     */
    private byte[] fullBytes;

    /**
     * Daily header: a 4-byte timestamp, a time zone byte and a version byte.
     */
    private static final int SHORT_HEADER_LENGTH = 6;
    /**
     * Sport header: the short layout plus one byte holding sportType.
     */
    private static final int LONG_HEADER_LENGTH = 7;

    public DataIdMask(@NonNull FdsQuery dataId) {
        this.dataId = dataId;
    }

    /**
     * A mask given here takes precedence over the tables. Passing null falls back to the lazy
     * lookup.
     */
    public DataIdMask(@NonNull FdsQuery dataId, byte[] mask) {
        this.dataId = dataId;
        this.mask = mask;
    }

    /**
     * Forces the lazy lookup, so the first call may fill the mask cache.
     */
    public boolean hasMask() {
        return getMask() != null;
    }

    public byte[] getMask() {
        if (mask == null) {
            // Any dataType other than 1 is treated as daily data, while getHeader uses the short
            // layout only for dataType 0. The two agree for the values 0 and 1 that FdsQuery
            // produces.
            if (dataId.dataType != 1) {
                mask = dailyMask();
            } else {
                mask = maskForFileType();
            }
        }
        return mask;
    }

    public byte[] getHeader() {
        if (headerBytes != null) return headerBytes;
        ByteBuffer buffer;
        // Example: timeStamp 0x01020304, timeZone 32 and version 1 as daily data give 04 03 02 01
        // 20 01, with the timestamp written little-endian first.
        if (dataId.dataType == 0) {
            buffer = ByteBuffer.allocate(SHORT_HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(dataId.timeStamp);
            buffer.put(dataId.timeZone);
            buffer.put(dataId.version);
        } else {
            buffer = ByteBuffer.allocate(LONG_HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(dataId.timeStamp);
            buffer.put(dataId.timeZone);
            buffer.put(dataId.version);
            // Only the low 8 bits of sportType are kept.
            buffer.put((byte) dataId.sportType);
        }
        // The backing array of the fully written heap buffer is cached and returned directly, so
        // every caller shares the same array.
        headerBytes = buffer.array();
        return headerBytes;
    }

    /**
     * The result length is the header length plus the mask length plus one. For example, a daily
     * query with a 2-byte mask gives 6 + 3 = 9 bytes.
     */
    public byte[] getFull() {
        if (fullBytes == null) {
            byte[] header = getHeader();
            byte[] prefixed = getPrefixed();
            if (header != null && prefixed != null) {
                ByteBuffer buffer = ByteBuffer.allocate(header.length + prefixed.length);
                buffer.put(header);
                buffer.put(prefixed);
                fullBytes = buffer.array();
            }
        }
        return fullBytes;
    }

    /**
     * Rebuilt on every call and not cached. With no mask the result is the single style byte 0; a
     * mask {a, b} gives {0, a, b}.
     */
    public byte[] getPrefixed() {
        byte[] maskBytes = getMask();
        byte requestStyle = 0;

        int length = (maskBytes == null ? 0 : maskBytes.length) + 1;
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(requestStyle);
        if (maskBytes != null) {
            buffer.put(maskBytes);
        }
        return buffer.array();
    }

    /**
     * fileType 0 uses the main sport table and 1 the alternate table. Every other value, such as
     * FileType.TYPE_2, gets the single one-byte version-1 mask from maskForSportAlt.
     */
    private byte[] maskForFileType() {
        switch (dataId.fileType) {
            case FdsQuery.FileType.TYPE_0:
                return maskForSport();
            case FdsQuery.FileType.TYPE_1:
                return maskForSportAltSet();
        }
        return maskForSportAlt();
    }


    /**
     * Several sport types share one mask method. Types not listed here, namely 0 and 17, get no
     * mask.
     */
    private byte[] maskForSport() {
        switch (dataId.sportType) {
            case FdsQuery.SportType.TYPE_3:
                return sport3Mask();
            case FdsQuery.SportType.TYPE_6:
                return sport6Mask();
            case FdsQuery.SportType.TYPE_11:
                return sport11Mask();
            case FdsQuery.SportType.TYPE_7:
            case FdsQuery.SportType.TYPE_8:
            case FdsQuery.SportType.TYPE_12:
            case FdsQuery.SportType.TYPE_16:
                return sport7Mask();
            case FdsQuery.SportType.TYPE_14:
                return sport14Mask();
            case FdsQuery.SportType.TYPE_9:
            case FdsQuery.SportType.TYPE_10:
                return sport9Mask();
            case FdsQuery.SportType.TYPE_13:
                return sport13Mask();
            case FdsQuery.SportType.TYPE_18:
                return sport18Mask();
            case FdsQuery.SportType.TYPE_1:
            case FdsQuery.SportType.TYPE_2:
            case FdsQuery.SportType.TYPE_4:
            case FdsQuery.SportType.TYPE_5:
            case FdsQuery.SportType.TYPE_15:
                return sportSmallMask();
        }

        return noMask();
    }

    private byte[] maskForSportAlt() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-32};
    }

    /**
     * Unlike maskForSport, this table gives 12, 16 and 15 masks of their own instead of sharing.
     * Types 0 and 17 still get none.
     */
    private byte[] maskForSportAltSet() {
        switch (dataId.sportType) {
            case FdsQuery.SportType.TYPE_3:
                return sport3AltMask();
            case FdsQuery.SportType.TYPE_6:
                return sport6AltMask();
            case FdsQuery.SportType.TYPE_7:
            case FdsQuery.SportType.TYPE_8:
                return sport7AltMask();
            case FdsQuery.SportType.TYPE_12:
                return sport12Mask();
            case FdsQuery.SportType.TYPE_14:
                return sport14AltMask();
            case FdsQuery.SportType.TYPE_18:
                return sport18AltMask();
            case FdsQuery.SportType.TYPE_10:
            case FdsQuery.SportType.TYPE_9:
                return sport9AltMask();
            case FdsQuery.SportType.TYPE_13:
                return sport13AltMask();
            case FdsQuery.SportType.TYPE_15:
                return sport15AltMask();
            case FdsQuery.SportType.TYPE_16:
                return sport16AltMask();
            case FdsQuery.SportType.TYPE_11:
                return sport11AltMask();
            case FdsQuery.SportType.TYPE_1:
            case FdsQuery.SportType.TYPE_2:
            case FdsQuery.SportType.TYPE_4:
            case FdsQuery.SportType.TYPE_5:
                return sportSmallAltMask();
        }
        return noMask();
    }

    /**
     * Only daily types 0, 2, 3, 5 and 31 have masks, so types 1 and 4 fall through to null. Types
     * 0 and 31 choose their table by whether fileType is 1.
     */
    private byte[] dailyMask() {
        switch (dataId.dailyType) {
            case FdsQuery.DailyType.TYPE_0:
                if (dataId.fileType == 1) {
                    return fileTypeMaskM();
                }
                return fileTypeMaskL();
            case FdsQuery.DailyType.TYPE_2:
                return dailyMask2();
            case FdsQuery.DailyType.TYPE_3:
                return dailyMask3();
            case FdsQuery.DailyType.TYPE_5:
                return dailyMask5();
            case FdsQuery.DailyType.TYPE_31:
                if (dataId.fileType == 1) {
                    return dailyMask8();
                }
                return dailyMask64();
        }
        return noMask();
    }

    /**
     * Each table method below returns a fixed array for the versions it lists and null for any
     * other version. An unknown version therefore sends only the style byte.
     */
    private byte[] sport3Mask() {
        switch (dataId.version) {
            case 1:
                return new byte[]{(byte) 0xec, (byte) 0xc0};
            default:
                return noMask();
        }
    }

    private byte[] sport6Mask() {
        switch (dataId.version) {
            case 1:
                return new byte[]{-52, -16};
            default:
                return noMask();
        }
    }

    private byte[] sport7Mask() {
        switch (dataId.version) {
            case 1:
                return new byte[]{-64};
            default:
                return noMask();
        }
    }


    private byte[] sport13Mask() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-52, -16};
    }


    /**
     * Versions 1 and 2 give different masks of the same 2-byte length.
     */
    private byte[] sport9Mask() {
        switch (dataId.version) {
            case 1:
                return new byte[]{-1, -4};
            case 2:
                return new byte[]{-1, -2};
            default:
                return noMask();
        }
    }


    private byte[] sportSmallMask() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-20, -4};
    }

    /**
     * Both versions give 3-byte masks that differ only in the last byte.
     */
    private byte[] sport3AltMask() {
        switch (dataId.version) {
            case 2:
                return new byte[]{-1, -1, -4};
            case 1:
                return new byte[]{-1, -1, -8};
            default:
                return noMask();
        }
    }

    private byte[] sport6AltMask() {
        switch (dataId.version) {
            case 1:
                return new byte[]{-1, -1, -1, -128};
            case 2:
                return new byte[]{-1, -1, -1, -64};
            default:
                return noMask();
        }
    }

    private byte[] sport13AltMask() {
        if (dataId.version != 1) {
            return noMask();
        }

        return new byte[]{-1, -1, -2};
    }

    private byte[] sport12Mask() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-1, -1};
    }

    private byte[] sport15AltMask() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-1, -1, -1, -16};
    }

    private byte[] sportSmallAltMask() {
        switch (dataId.version) {
            case 1:
                return new byte[]{-1, -1, -1, -32};
            case 2:
                return new byte[]{-1, -1, -1, -16};
            default:
                return noMask();
        }
    }

    private byte[] sport14Mask() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-16};
    }

    private byte[] sport11AltMask() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-1, -1, -64};
    }

    private byte[] sport16AltMask() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-1, -1, -32};
    }

    private byte[] sport14AltMask() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-1, -1, -1, -64};
    }

    private byte[] sport7AltMask() {
        switch (dataId.version) {
            case 1:
                return new byte[]{-1, -2};
            case 2:
                return new byte[]{-1, -1};
            default:
                return noMask();
        }
    }

    private byte[] sport11Mask() {
        if (dataId.version != 1) {
            return noMask();
        }
        return new byte[]{-20};
    }

    private byte[] sport18Mask() {

        if (dataId.version != 1) {
            return noMask();
        }

        return new byte[]{-52, -32};
    }


    private byte[] sport18AltMask() {
        if (dataId.version != 1) {
            return noMask();
        }

        return new byte[]{-1, -1, -8};
    }

    /**
     * Here version 2 is one byte longer than version 1, so the prefixed and full lengths also
     * depend on the version.
     */
    private byte[] sport9AltMask() {
        switch (dataId.version) {
            case 1:
                return new byte[]{-1, -1};
            case 2:
                return new byte[]{-1, -1, -128};
            default:
                return noMask();
        }
    }

    /**
     * Null is the shared "no mask" result. getPrefixed then writes only the style byte, and
     * hasMask reports false.
     */
    private byte[] noMask() {
        return null;
    }

    private byte[] dailyMask3() {
        switch (dataId.version) {
            case 2:
                return new byte[]{-1, -1};
            case 1:
                return new byte[]{-1, -2};
            default:
                return noMask();
        }
    }

    /**
     * Versions 1 and 2 share the same one-byte mask.
     */
    private byte[] dailyMask2() {
        switch (dataId.version) {
            case 2:
            case 1:
                return new byte[]{-128};
            default:
                return noMask();
        }
    }

    private byte[] dailyMask5() {
        switch (dataId.version) {
            case 2:
                return new byte[]{-1, -32};
            case 1:
                return new byte[]{-1, -64};
            default:
                return noMask();
        }
    }

    private byte[] fileTypeMaskM() {
        switch (dataId.version) {
            case 2:
                return new byte[]{-1, -2};
            case 1:
                return new byte[]{-1, -8};
            default:
                return noMask();
        }
    }

    private byte[] dailyMask64() {
        if (dataId.version != 1) {
            return noMask();
        }

        return new byte[]{-64};
    }

    private byte[] dailyMask8() {
        if (dataId.version != 1) {
            return noMask();
        }

        return new byte[]{-8};
    }

    /**
     * This switch has no default, so versions other than 1 and 2 reach the null return after it.
     * The two version masks differ only in their first byte.
     */
    private byte[] fileTypeMaskL() {
        switch (dataId.version) {
            case 1:
                return new byte[]{-2, -20, -52, -4};
            case 2:
                return new byte[]{-66, -20, -52, -4};
        }
        return noMask();
    }


}
