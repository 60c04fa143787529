/*
 * Represents one world-clock city: its name, country, city id and TimeZone, plus a short zone name
 * and a UTC offset fixed at construction. Items sort by a lazily computed pinyin key, with items
 * in the "#" group placed last, and can travel through a Parcel. formatLocalTimeDescription uses
 * Joda-Time to render the city's current date with its whole-hour difference from the device's
 * zone.
 */
package com.xiaomi.common.worldclock;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.worldclock.util.PinyinUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import module.lib.common.base.res.R;

import org.joda.time.DateTimeZone;

public class TimeZoneItem implements Comparable<TimeZoneItem>, Parcelable {

    private static final String TAG = "WorldClockEntry";
    private String country = "";
    private String name;
    public String zoneId;
    public String cityId;
    public TimeZone timeZone;
    private String timezoneName;
    /**
     * Milliseconds from UTC at the moment the item was built, so it does not follow later
     * daylight-saving changes.
     */
    private long offset;

    /**
     * Filled on the first compareTo by ensureSortKeys, or restored from a Parcel; null until then.
     */
    public String sortKey;
    public String sortGroup;

    public TimeZoneItem(String name, String zoneId, String city, long timeMs) {
        this.zoneId = zoneId;
        this.name = name;
        this.cityId = city;
        timeZone = TimeZone.getTimeZone(zoneId);
        timezoneName = timeZone.getDisplayName(false, TimeZone.SHORT);
        // getOffset includes daylight saving at timeMs; e.g. New York in summer gives -14,400,000.
        this.offset = timeZone.getOffset(timeMs);
    }

    /**
     * Here id is the zone ID; it comes third, before cityId.
     */
    public TimeZoneItem(String country, String name, String id, String cityId, long timeMs) {
        this(name, id, cityId, timeMs);
        this.country = country;
    }

    public TimeZoneItem(String country, String name, String zoneId) {
        this.zoneId = zoneId;
        this.name = name;
        timeZone = TimeZone.getTimeZone(zoneId);
        this.country = country;
        offset = timeZone.getOffset(System.currentTimeMillis());
        timezoneName = timeZone.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Unlike the other constructors, this one leaves cityId and timezoneName null and country
     * empty.
     */
    public TimeZoneItem(String zoneId, String name) {
        this.zoneId = zoneId;
        this.name = name;
        timeZone = TimeZone.getTimeZone(zoneId);
        if (timeZone == null) {
            Log.e(TAG, "invaliad timeZone id= " + zoneId);
        }
        Log.d(TAG, " timeZone id= " + zoneId + " name = " + timeZone.getDisplayName(Locale.getDefault()));
        offset = timeZone.getOffset(System.currentTimeMillis());
    }

    private String formatGmtOffset(String tz) {
        int offset = TimeZone.getTimeZone(tz).getOffset(Calendar.getInstance().getTimeInMillis());
        int positiveOffset = Math.abs(offset);
        StringBuilder gmt = new StringBuilder("GMT");
        gmt.append(offset < 0 ? '-' : '+');
        gmt.append(positiveOffset / 3600000);
        gmt.append(':');
        long offsetMinutes = positiveOffset / 60000 % 60;
        if (offsetMinutes < 10) {
            gmt.append('0');
        }
        gmt.append(offsetMinutes);

        return gmt.toString();
    }

    @Override
    public int compareTo(TimeZoneItem another) {
        ensureSortKeys(this);
        ensureSortKeys(another);
        // Any item in the "#" group sorts after every item outside it. Within one group, or
        // between two "#" items, the pinyin keys decide.
        if (another.sortGroup.equals("#") && !sortGroup.equals("#")) {
            return -1;
        } else if (sortGroup.equals("#") && !another.sortGroup.equals("#")) {
            return 1;
        } else {
            return sortKey.compareTo(another.sortKey);
        }
    }

    public String getName() {
        return name;
    }


    public String formatLocalTimeDescription(Context context) {
        long now = System.currentTimeMillis();

        DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(getZoneId()));
        String current = PaceFormatter.formatJodaTimestamp(now, PaceFormatter.getMonthDayPattern(), dateTimeZone);
        // Difference in milliseconds between the city's offset and the device's at this instant;
        // e.g. Tokyo against London in winter gives 32,400,000.
        long offset = TimeZone.getTimeZone(getZoneId()).getOffset(now) - TimeZone.getDefault().getOffset(now);
        String deltaDesc;
        if (offset == 0) {
            deltaDesc = context.getString(R.string.world_clock_none);
        } else {
            //截断小数位
            int truncatedValue = (int) offset;
            // Integer division truncates toward zero, so a 5:30 gap gives 5 and -3:30 gives -3.
            int hourDelta = (int) (truncatedValue / (1000 * 60 * 60));
            deltaDesc = context.getResources().getQuantityString(R.plurals.unit_hour_desc, hourDelta, hourDelta);
        }
        return String.format("%s %s", current, deltaDesc);
    }

    public String getCityId() {
        return cityId;
    }

    void ensureSortKeys(TimeZoneItem entry) {
        // Computed once per item; the group initial is derived from the key.
        if (entry.sortKey != null) return;

        String name = entry.name;
        entry.sortKey = PinyinUtils.toPinyinSafe(name);
        entry.sortGroup = PinyinUtils.getInitial(entry.sortKey);
    }

    public String getCountry() {
        return country;
    }

    public long getOffset() {
        return offset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getTimezoneName() {
        return timezoneName;
    }

    @Override
    public String toString() {
        return "TimeZoneItem{" +
                "name=" + name +
                ", cityId =" + cityId +
                ", timezone=" + timezoneName +
                ", id=" + zoneId +
                ", country=" + country +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeString(this.name);
        dest.writeString(this.zoneId);
        dest.writeString(this.cityId);
        dest.writeSerializable(this.timeZone);
        dest.writeString(this.timezoneName);
        dest.writeLong(this.offset);
        dest.writeString(this.sortKey);
        dest.writeString(this.sortGroup);
    }

    protected TimeZoneItem(Parcel in) {
        this.country = in.readString();
        this.name = in.readString();
        this.zoneId = in.readString();
        this.cityId = in.readString();
        this.timeZone = (TimeZone) in.readSerializable();
        this.timezoneName = in.readString();
        this.offset = in.readLong();
        this.sortKey = in.readString();
        this.sortGroup = in.readString();
    }

    public static final Parcelable.Creator<TimeZoneItem> CREATOR = new Parcelable.Creator<TimeZoneItem>() {
        @Override
        public TimeZoneItem createFromParcel(Parcel source) {
            return new TimeZoneItem(source);
        }

        @Override
        public TimeZoneItem[] newArray(int size) {
            return new TimeZoneItem[size];
        }
    };
}
