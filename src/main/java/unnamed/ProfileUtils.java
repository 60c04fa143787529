/*
 * Static helpers that convert between app values and device byte formats. They pack firmware
 * version strings into integers, convert time zone offsets to and from signed quarter-hour counts,
 * build fixed-size user-info and date-time payloads, and decode weight payloads into WeightData.
 * buildDateTimeData and createTimeZone rely on toQuarterHours and quarterHoursToOffsetMillis,
 * which undo each other only for whole quarter hours. parseWeightData picks parseLongWeightData or
 * WeightProfile by payload length, and AdvData calls it and parseLegacyWeightData for advertised
 * service data.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.hm.health.bt.model.UserInfoExt;
import com.xiaomi.hm.health.bt.profile.user.BirthDateExt;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ProfileUtils {
    private static final String TAG = "ProfileUtils";

    /**
     * Letters are stripped and each dot-separated part keeps its low 8 bits, with the last part in
     * the lowest byte. Example: "V1.2.3" becomes "1.2.3" and then 0x010203 = 66051. Any failure,
     * including a null input or an empty part, gives -1.
     */
    public static int parseFwVersion(String version) {
        // remove all alphabets,
        // only numbers are valid.
        Logger2.debug(TAG, "fw version:" + version);
        try {
            version = version.replaceAll("[a-zA-Z]", "");
            String[] versions = version.split("\\.");
            int size = versions.length;
            // split drops trailing empty strings, so an input made only of dots leaves no parts.
            if (size == 0) {
                return -1;
            }

            int version_int = 0;
            for (int i = 0; i < size; i++) {
                version_int |= ((Integer.parseInt(versions[i]) & 0xFF) << (((size - i - 1) * 8)));
            }
            return version_int;
        } catch (Exception e) {
            Logger2.debug(TAG, "exception:" + e.getMessage());
            return -1;
        }
    }

    /**
     * Uses only the raw offset, so daylight saving time is not counted.
     */
    public static int timeZoneToQuarterHours(TimeZone timeZone) {
        int rawOffset = timeZone.getRawOffset();
        return toQuarterHours(rawOffset);
    }

    /**
     * Null or empty input gives null. 20 or more bytes use the long format, 13 to 19 go to
     * WeightProfile, and 1 to 12 give null.
     */
    public static WeightData parseWeightData(byte[] value, boolean isFourTerminalsMeasurement, boolean isPregnantModel) {
        if (value == null || value.length == 0) {
            return null;
        }

        if (value.length >= 20) {
            return parseLongWeightData(value, isFourTerminalsMeasurement, isPregnantModel);
        } else if (value.length >= 13) {
            return WeightProfile.parseWeightAdvData(value, isFourTerminalsMeasurement, isPregnantModel);
        }

        return null;
    }

    /**
     * Returns the longest prefix whose getBytes() length (platform default charset) is at most
     * dstLen. It returns null for empty input or a non-positive dstLen, and src itself when it
     * already fits.
     */
    public static String truncateUtf8(String src, int dstLen) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        if (dstLen <= 0) {
            return null;
        }

        int srcLen = src.getBytes().length;
        if (srcLen <= dstLen) {
            return src;
        }

        String dst = null;
        // Grows the prefix one char at a time and, at the first prefix over the limit, returns the
        // one before it. With UTF-8 and dstLen 2, "aé" yields "a", because "a" is 1 byte and "aé"
        // is 3.
        for (int i = 0; i <= src.length(); i++) {
            String temp = src.substring(0, i);
            srcLen = temp.getBytes().length;
            if (srcLen > dstLen) {
                if (i != 0) {
                    dst = src.substring(0, i - 1);
                } else {
                    dst = temp;
                }
                break;
            } else if (srcLen == dstLen) {
                dst = temp;
                break;
            }
        }

        return dst;
    }

    /**
     * The argument is a signed quarter-hour count; -128 maps to eight hours through
     * quarterHoursToOffsetMillis.
     */
    public static TimeZone createTimeZone(byte timezone) {
        TimeZone timeZone = TimeZone.getDefault();
        timeZone.setRawOffset(quarterHoursToOffsetMillis(timezone));
        return timeZone;
    }

    /**
     * Builds a 16-byte PERSON WRITE command: byte 2 is zero, year, height, weight and uid go
     * little-endian, and month, day and gender take one byte each. Weight is scaled by 200 and
     * only its low 16 bits are sent, e.g. 70 becomes 14000 = 0x36B0, sent as B0 36.
     */
    public static byte[] buildUserInfoData(UserInfoExt userInfoExt) {
        BirthDateExt birthDateExt = userInfoExt.getBirthDate();
        short year = birthDateExt.getYear();
        byte month = birthDateExt.getMonth();
        byte day = birthDateExt.getDay();
        short height = userInfoExt.getHeight();
        int weight = userInfoExt.getWeight() * 200;

        int aid = userInfoExt.getUid();

        byte[] data = new byte[16];
        data[0] = ProfileCommand.PERSON.getCode();
        data[1] = ProfileCommand.WRITE.getCode();
        data[2] = 0x00;

        data[3] = (byte) (year & 0xFF);
        data[4] = (byte) ((year >> 8) & 0xFF);

        data[5] = month;

        data[6] = day;

        data[7] = (byte) userInfoExt.getGender().getValue();

        data[8] = (byte) (height & 0xFF);
        data[9] = (byte) ((height >> 8) & 0xFF);

        data[10] = (byte) (weight & 0xFF);
        data[11] = (byte) ((weight >> 8) & 0xFF);

        data[12] = (byte) (aid & 0xFF);
        data[13] = (byte) ((aid >> 8) & 0xFF);
        data[14] = (byte) ((aid >> 16) & 0xFF);
        data[15] = (byte) ((aid >> 24) & 0xFF);

        return data;
    }

    /**
     * Builds an 11-byte payload: year (written by writeShort), month 1-12, day, hour, minute,
     * second, day of week, a zero byte, an update reason and the zone offset in quarter hours.
     */
    public static byte[] buildDateTimeData(Calendar calendar) {
        short year = (short) calendar.get(Calendar.YEAR);
        byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
        byte day = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        byte hourOfDay = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte) calendar.get(Calendar.MINUTE);
        byte second = (byte) calendar.get(Calendar.SECOND);
        // getOffset counts DST at this instant, unlike timeZoneToQuarterHours; e.g. UTC+1 during
        // summer time gives 2 hours, which is 8.
        int quarter = ProfileUtils.toQuarterHours(calendar.getTimeZone().getOffset(calendar.getTimeInMillis()));
        byte time_zone = (byte) quarter;

        byte[] year_bytes = new byte[2];
        ByteUtils2.writeShort(year_bytes, 0, year);

        // Calendar numbers Sunday as 1, so Sunday is sent as 0 and Saturday as 6.
        byte day_of_week = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        Logger2.info(TAG, "set date:" + calendar);
        Logger2.info(TAG, "year:" + year + ",month:" + month + ",day:" + day + ",hour:" + hourOfDay + ",min:" + minute + ",sec:" + second + ",tz:" + time_zone);

        byte reason;
        TimeZone timeZone = calendar.getTimeZone();
        // The reason marks DST whenever the instant falls in daylight time, not only at a
        // transition.
        if (timeZone.useDaylightTime() && timeZone.inDaylightTime(calendar.getTime())) {
            reason = (byte) TimeUpdateReason.CTS_AR_CHANGE_OF_DST.getValue();
        } else {
            reason = (byte) TimeUpdateReason.CTS_AR_NO_CHANGE.getValue();
        }

        byte[] data = new byte[11];
        data[0] = year_bytes[0];
        data[1] = year_bytes[1];
        data[2] = month;
        data[3] = day;
        data[4] = hourOfDay;
        data[5] = minute;
        data[6] = second;
        data[7] = day_of_week;
        data[8] = (byte) 0x00;
        data[9] = reason;
        data[10] = time_zone;

        return data;
    }

    /**
     * The quarter-hour count is split into whole hours and a 15-minute remainder, and the sign is
     * applied last. Examples: 22 gives 5h30m = 19800000 ms; -14 gives -12600000 ms.
     */
    public static int quarterHoursToOffsetMillis(int key) {
        Logger2.info(TAG, "getTimezoneOffset key:" + key);
        if (key == -128) {
            return 8 * 60 * 60 * 1000;
        } else {
            int sign;

            if (key < 0) {
                sign = -1;
            } else {
                sign = 1;
            }

            int val = Math.abs(key);
            int hour = val / 4;
            int min = (val % 4) * 15;
            int rawOffset = (hour * 60 + min) * 60 * 1000 * sign;
            Logger2.info(TAG, "getTimezoneOffset rawOffset:" + rawOffset);
            return rawOffset;
        }
    }

    /**
     * Integer division drops seconds and any minutes past a whole quarter. Example: 19800000 ms is
     * 330 minutes, and 330 % 60 / 15 = 2 plus 5 * 4 = 20 gives 22; -12600000 ms gives -14.
     */
    public static int toQuarterHours(int offsetMillis) {
        int offsetMins = offsetMillis / 1000 / 60;
        int sign;
        if (offsetMins < 0) {
            sign = -1;
        } else {
            sign = 1;
        }

        offsetMins = Math.abs(offsetMins);

        return sign * ((offsetMins % 60 / 15) + (offsetMins / 60) * 4);
    }

    /**
     * Returns the zone's DST savings in milliseconds only when the calendar's instant is in
     * daylight time, and 0 otherwise.
     */
    public static int getDstSavings(Calendar calendar) {
        TimeZone timeZone = calendar.getTimeZone();
        int dstSavings;
        if (timeZone.inDaylightTime(calendar.getTime())) {
            dstSavings = timeZone.getDSTSavings();
        } else {
            dstSavings = 0;
        }

        return dstSavings;
    }

    /**
     * Accepts only 10 bytes: flags, weight little-endian at 1-2, year little-endian at 3-4, then
     * month, day, hour, minute and second. Other lengths and a zero flags byte give null.
     */
    public static WeightData parseLegacyWeightData(byte[] bytes, boolean isFourTerminalsMeasurement, boolean isPregnantModel) {
        Logger2.info(TAG, "value:" + ByteUtils2.toHexString(bytes));

        if (bytes.length == 10) {
            if ((bytes[0] & 0xff) == 0) {
                Logger2.debug(TAG, "wrong weight data,ignore!!!");
                return null;
            }
            float weight = ((bytes[2] & 0xff) << 8) | (bytes[1] & 0xff);
            int unitFlags;
            // A raw weight of 0xFFF0 is kept unscaled, with unitFlags 0.
            if (((bytes[2] & 0xff) == 0xff) && ((bytes[1] & 0xff) == 0xf0)) {
                unitFlags = 0;
            } else {
                // Flag bits 0x01 and 0x10 pick the divisor: 200 when both are clear, 100
                // otherwise. Example: flags 0x01 with weight bytes 70 17 gives 0x1770 = 6000,
                // divided by 100 is 60.0.
                unitFlags = bytes[0] & 0x11;
                weight /= unitFlags == 0 ? 200.0f : 100.0f;
            }

            Calendar calendar = new GregorianCalendar();
            // clear zeroes the milliseconds and unset fields, so the timestamp depends only on the
            // decoded date and time, read in the calendar's default time zone.
            calendar.clear();
            boolean lbs = (bytes[0] & 0x20) != 0;
            boolean weightRemoved = (bytes[0] & 0x80) != 0;
            boolean impedanceRemoved = (bytes[0] & 0x40) != 0;

            calendar.set(Calendar.YEAR, (bytes[4] & 0xff) << 8 | bytes[3] & 0xff);
            calendar.set(Calendar.MONTH, bytes[5] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, bytes[6]);
            calendar.set(Calendar.HOUR_OF_DAY, bytes[7]);
            calendar.set(Calendar.MINUTE, bytes[8]);
            calendar.set(Calendar.SECOND, bytes[9]);


            WeightData weightAdvData = new WeightData(unitFlags, weight, calendar.getTimeInMillis(), lbs,
                    isFourTerminalsMeasurement, isPregnantModel, weightRemoved);
            weightAdvData.setImpedanceRemoved(impedanceRemoved);
            Logger2.debug(TAG, "WeightAdvData:" + weightAdvData);
            return weightAdvData;
        }

        Logger2.debug(TAG, "wrong weight data,ignore!!!");
        return null;
    }

    @Nullable
    public static WeightData parseLongWeightData(byte[] bytes, boolean isFourTerminalsMeasurement, boolean isPregnantModel) {
        Logger2.info(TAG, "value:" + ByteUtils2.toHexString(bytes));

        final WeightAdvParser parser = new WeightAdvParser(DeviceSource.VDEVICE.getCode(), null);

        WeightData data = parser.parseSingle(bytes);
        if (data == null) {
            return null;
        }
        data.setFourTerminalsMeasurement(isFourTerminalsMeasurement);
        data.setPregnantModel(isPregnantModel);

        data.setMeasuring(data.getMeasureData().getStatus() == WeightStatus.MEASURING_WEIGHT && data.getMeasureData().getStage() == 1);
        data.setLongFormat(true);

        Logger2.debug(TAG, "WeightAdvData:" + data);

        return data;
    }

}
