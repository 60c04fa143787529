/*
 * Holds a calendar date plus a time zone index, and turns it into either a "yyyy-MM-dd" string or
 * a Unix time in seconds. The month goes straight into Calendar.set, so it follows Calendar's
 * zero-based months (0 is January). Equality and hashing ignore the time zone, so the same date in
 * two zones compares equal.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DeviceDay {

    public int year;

    public int month;

    public int day;

    public int timeZoneIndex;

    public DeviceDay(int year, int month, int day, int timezoneInHours) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Hours become milliseconds before ProfileUtils.toQuarterHours sees them; for example 8
        // hours gives 28,800,000. The int product overflows past about 596 hours.
        this.timeZoneIndex = ProfileUtils.toQuarterHours(timezoneInHours * 3_600_000);
    }

    public int getDay() {
        return day;
    }

    /**
     * Uses the default time zone, not timeZoneIndex; clear() zeroes the time fields, so the
     * Calendar holds midnight of the date.
     */
    public String formatDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    public int getMonth() {
        return month;
    }

    /**
     * Gives midnight of the date in the zone built from timeZoneIndex, as whole seconds truncated
     * to int. The index is narrowed to a byte on the way in.
     */
    public int toUnixTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeZone(ProfileUtils.createTimeZone((byte) timeZoneIndex));
        calendar.set(year, month, day);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    public int getYear() {
        return year;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a DeviceDay.
        if (obj == null || DeviceDay.class != obj.getClass()) {
            return false;
        }

        DeviceDay date = (DeviceDay) obj;

        if (year != date.year) {
            return false;
        }
        if (month != date.month) {
            return false;
        }
        if (day != date.day) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Leaves timeZoneIndex out, matching equals, so equal dates hash alike.
        int result = year;
        result = 31 * result + month;
        result = 31 * result + day;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "DeviceDay{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", tz=" + timeZoneIndex +
                '}';
    }
}
