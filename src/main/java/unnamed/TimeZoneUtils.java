package unnamed;

import java.util.TimeZone;

/**
 * The band's time zone byte: a signed count of quarter hours from UTC (ProfileUtils carries the
 * same conversion for the profile writers).
 */
public final class TimeZoneUtils {

    private TimeZoneUtils() {
    }

    /**
     * The default zone with its raw offset set from the byte; -128 stands for +8 hours.
     */
    public static TimeZone createTimeZone(byte quarterHours) {
        TimeZone timeZone = TimeZone.getDefault();
        timeZone.setRawOffset(quarterHours == -128 ? 8 * 60 * 60 * 1000 : quarterHours * 15 * 60 * 1000);
        return timeZone;
    }

    /**
     * Whole quarter hours in the offset, truncated toward zero (-330 minutes gives -22).
     */
    public static int toQuarterHours(int offsetMillis) {
        return offsetMillis / (15 * 60 * 1000);
    }
}
