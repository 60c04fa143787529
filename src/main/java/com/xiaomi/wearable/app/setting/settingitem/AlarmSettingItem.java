/*
 * Models one wristband alarm: an id, a repeat type, enabled and visible flags, a weekday bit mask,
 * a time of day in seconds and an optional next-ring timestamp string. The two static parse
 * methods convert to and from the device's PageProto.Record, packing the time as hour, minute and
 * second into a Rect2. Display helpers derive the time text, the repeat label and the countdown to
 * the next ring from the current clock. For one-shot alarms, the setNextAlarmTime* methods refresh
 * nextAlarmTime. equals, hashCode and compareTo look only at the id.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.home.devices.ble.clock.AlarmRepeatLabels;
import com.xiaomi.wearable2.R;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import proto.payload.LayoutProtos;
import proto.payload.PageProto;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

/**
 * 作用: 手环闹钟类.
 */

public class AlarmSettingItem implements Serializable, Comparable<AlarmSettingItem>, Cloneable {

    @Expose
    @SerializedName("enable")
    private boolean enable;
    @Expose
    @SerializedName("alarmType")
    private int alarmType;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("visible")
    private boolean visible;
    /**
     * Repeat-day mask with bit 0 = Monday through bit 6 = Sunday, as getNextAlarmDays' weekday
     * arithmetic uses it; for example 5 (binary 101) means Monday and Wednesday.
     */
    @Expose
    @SerializedName("weekdays")
    private int weekdays;
    /**
     * Seconds since midnight; for example, 07:30 is stored as 27000.
     */
    @Expose
    @SerializedName("time")
    private int time;
    /**
     * Text in "yyyy-MM-dd HH:mm" form, written by setNextAlarmTimeLong and parsed by
     * getNextAlarmTimeLong.
     */
    @Expose
    @SerializedName("nextAlarmTime")
    private String nextAlarmTime;

    /**
     * Only type 4 (mask 31, bits 0–4, Monday to Friday) and type 5 (the custom weekdays mask) add
     * whole days. Every other type yields 0, so the countdown covers only the next occurrence of
     * the time itself.
     */
    private int getNextAlarmDays() {
        int weightitem;
        switch (alarmType) {
            case 4:  // 周一至周五
                weightitem = 31;//11111
                return getNextAlarmDays(weightitem);
            case 5:  // 自定义
                weightitem = weekdays;
                return getNextAlarmDays(weightitem);
            default:
                return 0;
        }
    }

    /**
     * Returns 0 when the start day's bit is set, otherwise the first offset 1–6 whose bit is set,
     * or 7 for an empty mask. The start day is today, or tomorrow once today's time has passed.
     * Example: Saturday (index 5), time not yet passed, mask 31: bit 5 is clear, offset 1 gives
     * index 6 (clear), offset 2 gives 7 % 7 = 0 (set), so the result is 2.
     */
    private int getNextAlarmDays(int weightitem) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7. Turning Sunday into 8 and then subtracting 2
        // yields Monday=0 through Sunday=6.
        today = (today == Calendar.SUNDAY) ? 8 : today; // 星期天要往后退一天
        today -= 2;
        // A time already passed counts from tomorrow; the % 7 below wraps Sunday 6+1=7 back to
        // Monday 0.
        if (isOverDue()) {
            today++;
        }

        if (((weightitem >> (today % 7)) & 0x01) == 1) {
            return 0; // 今天需要闹
        }
        int nextdays = 7;
        for (int i = 1; i < 7; i++) {
            if (((weightitem >> ((today + i) % 7)) & 0x01) == 1) {
                nextdays = i;
                break;
            }
        }
        return nextdays;
    }

    /**
     * Seconds and milliseconds keep the current clock's values, and the minute-only format in
     * setNextAlarmTimeLong drops them.
     */
    private long getNextAlarmTime(int time, boolean over) {
        Calendar instance = Calendar.getInstance();
        if (over) {
            instance.add(Calendar.DATE, 1);
        }
        // Example: 27000 gives hour 7 and min (27000-25200)/60 = 30.
        int hour = time / 3600;
        int min = (time - hour * 3600) / 60;
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, min);
        return instance.getTimeInMillis();
    }

    /**
     * Pads to two digits, e.g. 7 becomes "07" and 12 stays "12"; getStringMinute does the same for
     * minutes.
     */
    private String getStringHour(int hour) {
        if (hour > 9) {
            return hour + "";
        } else {
            return "0" + hour;
        }
    }

    private String getStringMinute(int minute) {
        if (minute > 9) {
            return minute + "";
        } else {
            return "0" + minute;
        }
    }

    /**
     * Shift binds tighter than &, so this tests bit weekday of the mask.
     */
    private boolean isWeekdaysTrue(int weekday) {
        return (weekdays >> weekday & 0x01) == 1;
    }

    /**
     * bounds left, top and right become hours, minutes and seconds; a null bounds leaves time at
     * 0, i.e. midnight. record.detail must be non-null. visible and nextAlarmTime are not set
     * here.
     */
    public static AlarmSettingItem parse(PageProto.Record record) {
        AlarmSettingItem item = new AlarmSettingItem();
        item.id = record.kind;
        item.alarmType = record.detail.kind;
        item.enable = record.detail.enabled;
        LayoutProtos.Rect2 bounds = record.detail.bounds;
        if (bounds != null) {
            item.time = bounds.left * 3600 + bounds.top * 60 + bounds.right;
        }
        item.weekdays = record.detail.weight;
        return item;
    }

    /**
     * Inverse of the record parse. Example: time 27045 gives left 7, top 1845/60 = 30 and right
     * 45. visible and nextAlarmTime are not carried over.
     */
    public static PageProto.Record parse(AlarmSettingItem item) {
        PageProto.Record record = new PageProto.Record();
        record.kind = item.id;
        record.detail = new PageProto.Record.Detail();
        record.detail.kind = item.alarmType;
        record.detail.enabled = item.enable;
        record.detail.weight = item.weekdays;
        record.detail.bounds = new LayoutProtos.Rect2();
        LayoutProtos.Rect2 bounds = record.detail.bounds;
        bounds.left = item.time / 3600;
        bounds.top = item.time % 3600 / 60;
        bounds.right = item.time % 3600 % 60;
        return record;
    }

    /**
     * weekday is a bit index from 0 to 6, Monday first.
     */
    public void addRepeatItem(int weekday) {
        // Setting an already set bit changes nothing; addRepeatItem(6) on mask 5 gives 69.
        this.weekdays |= (1 << weekday);
    }

    @Override
    @NonNull
    public AlarmSettingItem clone() {
        try {
            // The class implements Cloneable, so Object.clone returns a shallow field copy; the
            // manual copy below runs only if that call throws.
            return (AlarmSettingItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        AlarmSettingItem item = new AlarmSettingItem();
        item.enable = enable;
        item.alarmType = alarmType;
        item.id = id;
        item.visible = visible;
        item.nextAlarmTime = nextAlarmTime;
        item.time = time;
        item.weekdays = weekdays;
        return item;
    }

    @Override
    public int compareTo(AlarmSettingItem alarmSettingItem) {
        // Ascending by id: ids 3 and 5 give -2, so id 3 sorts first.
        return this.id - alarmSettingItem.getId();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        AlarmSettingItem item = (AlarmSettingItem) obj;
        // An id of -1 never matches another object, so two distinct items with id -1 are unequal;
        // an object still equals itself through the identity check above.
        if (item.getId() != -1
                && getId() != -1
                && item.getId() == getId()) {
            return true;
        } else {
            return false;
        }
    }

    public int getAlarmType() {
        return alarmType;
    }

    /**
     * Each set day contributes its label, the comma resource and a space. deleteCharAt(length-2)
     * then removes the last comma, leaving a trailing space when the comma is one character. The
     * early return for an empty mask keeps that delete off an empty builder.
     */
    public String getCustomDay(Context context) {
        if (weekdays == 0) {
            return "";
        }
        if (AlarmRepeatLabels.repeatLabels == null) {
            AlarmRepeatLabels.ensureLabelsLoaded(context);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < AlarmRepeatLabels.repeatLabels.length; i++) {
            if (isWeekdaysTrue(i)) {  // 是第i个重复
                sb.append(AlarmRepeatLabels.repeatLabels[i]);
                sb.append(context.getString(R.string.common_comma));
                sb.append(" ");
            }
        }
        sb.deleteCharAt(sb.length() - 2);
        return sb.toString();
    }

    public int getDays() {
        return weekdays;
    }

    /**
     * Index 0 is Monday. The labels are loaded only so their count can bound the loop, so that
     * count must not exceed the array's 7 slots.
     */
    public boolean[] getDaysState() {
        boolean booleans[] = {false, false, false, false, false, false, false};
        if (weekdays == 0) {
            return booleans;
        }
        if (AlarmRepeatLabels.repeatLabels == null) {
            AlarmRepeatLabels.ensureLabelsLoaded(WearableApplication.getInstance());
        }
        for (int i = 0; i < AlarmRepeatLabels.repeatLabels.length; i++) {
            booleans[i] = isWeekdaysTrue(i);
        }
        return booleans;
    }

    /**
     * Seconds are ignored; 27000 gives "07:30".
     */
    public String getHM() {
        int hour = time / 3600;
        int min = (time - hour * 3600) / 60;
        return getStringHour(hour) + ":" + getStringMinute(min);
    }

    public int getHour() {
        return time / 3600;
    }

    public int getId() {
        return id;
    }

    public int getMinute() {
        // Gives the same minute as getHM's subtraction form.
        return time % 3600 / 60;
    }

    public String getNextAlarmTime() {
        return nextAlarmTime;
    }

    public long getNextAlarmTimeLong() {
        // A null or empty string, any string whose length is not 16 (the length of "yyyy-MM-dd
        // HH:mm"), and a parse failure all yield 0. Callers such as setNextAlarmTimeIfReOpen read
        // 0 as already passed.
        if (Strings.isNullOrEmpty(nextAlarmTime)) {
            return 0L;
        } else if (nextAlarmTime.length() != 16) {
            return 0L;
        }
        try {
            Date date = DateUtils.parseDate(nextAlarmTime, new String[]{"yyyy-MM-dd HH:mm"});
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Returns epoch seconds for today's ring: now plus the signed gap between the alarm time and
     * the current hour:minute. A time already passed gives a past value.
     */
    public long getTodayRingSeconds() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int min = Calendar.getInstance().get(Calendar.MINUTE);
        int gap = getTime() - (hour * 3600 + min * 60);
        return System.currentTimeMillis() / 1000 + gap;
    }

    public String getStringRepeatType(Context context) {
        int reId;
        // Types 0–4 map to fixed strings, 5 to getCustomDay's day list, and anything else to an
        // empty string.
        switch (alarmType) {
            case 0:  // 只响一次
                reId = R.string.alarm_only_one;
                break;
            case 1:  // 每天
                reId = R.string.alarm_every_day;
                break;
            case 2:  // 工作日
                reId = R.string.alarm_work_day;
                break;
            case 3:  // 休息日
                reId = R.string.alarm_holiday;
                break;
            case 4:  // 周一至周五
                reId = R.string.alarm_mondy_friday;
                break;
            case 5:  // 自定义
                return getCustomDay(context);
            default:
                return "";
        }
        return context.getString(reId);
    }

    public int getTime() {
        return time;
    }

    public String getTimeString(Context context) {
        int hour = time / 3600;
        int min = (time - hour * 3600) / 60;
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int nowMin = Calendar.getInstance().get(Calendar.MINUTE);
        // A disabled alarm shows the unopened text instead of a countdown.
        if (!enable) {
            return context.getString(R.string.common_unopen);
        }
        // Borrowing an hour when the alarm minute is below the current minute keeps min
        // non-negative. An overdue time, including one equal to now, gets 24 hours added because
        // it cannot ring before tomorrow.
        if (isOverDue()) {  // 今天的时间已过，顺延到明天
            if (min < nowMin) {
                min += 60;
                hour--;
            }
            hour += 24;
        } else {
            if (min < nowMin) {
                min += 60;
                hour--;
            }
        }
        hour -= nowHour;
        min -= nowMin;

        // 转换为分钟
        int alarmMin = getNextAlarmDays() * 24 * 60 + hour * 60 + min;
        // Example: now 22:50, alarm 07:10, type 0. It is overdue, so min becomes 70 and hour 6,
        // then 30. Subtracting now gives 8 h 20 min, i.e. 500 minutes plus 0 days.
        String duration = PaceFormatter.formatDurationSimplified(alarmMin);
        return context.getString(R.string.alarm_wait_time, duration);
    }

    public int getWeekdays() {
        return weekdays;
    }

    @Override
    public int hashCode() {
        // Uses the id alone, matching equals.
        int result = 1;
        result = 31 * result + id;
        return result;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isOpen() {
        return isEnable();
    }

    public boolean isOverDue() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int min = Calendar.getInstance().get(Calendar.MINUTE);
        // Uses <= 0, so an alarm set for the current minute already counts as passed.
        return (getTime() - (hour * 3600 + min * 60)) <= 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public void removeRepeatItem(int weekday) {
        // Clearing a bit that is not set leaves the mask unchanged.
        weekdays &= ~(1 << weekday);
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNextAlarmTime(String nextAlarmTime) {
        this.nextAlarmTime = nextAlarmTime;
    }

    public void setNextAlarmTimeIfReOpen() {
        // Applies to an enabled one-shot (type 0) alarm whose stored next ring is missing,
        // malformed or not in the future. It sets the next ring to the alarm time tomorrow, even
        // when that time is still ahead today.
        if (isEnable() && getAlarmType() == 0 && System.currentTimeMillis() >= getNextAlarmTimeLong()) {
            setNextAlarmTimeLong(getNextAlarmTime(getTime(), true));
        }
    }

    public void setNextAlarmTimeLong(long time) {
        this.nextAlarmTime = DateFormatUtils.format(time, "yyyy-MM-dd HH:mm");
    }

    public void setNextAlarmTimeNow() {
        // For an enabled one-shot alarm, stores the alarm time on today's date, even if that time
        // has already passed.
        if (isEnable() && getAlarmType() == 0) {
            setNextAlarmTimeLong(getNextAlarmTime(getTime(), false));
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTime(int hour, int min) {
        // Whole minutes only; (7, 30) gives 27000 and drops any seconds the old value had.
        time = hour * 3600 + min * 60;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWeekdays(int weekdays) {
        this.weekdays = weekdays;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(AlarmSettingItem.class.getName()).append('@')
                .append(Integer.toHexString(System.identityHashCode(this))).append('[');
        builder.append("nextAlarmTime");
        builder.append('=');
        builder.append(((nextAlarmTime == null) ? "<null>" : nextAlarmTime)).append(',');
        builder.append("time");
        builder.append('=');
        builder.append(time).append(',');
        builder.append("enable");
        builder.append('=');
        builder.append(enable).append(',');
        builder.append("id");
        builder.append('=');
        builder.append(id).append(',');
        builder.append("alarmType");
        builder.append('=');
        builder.append(alarmType).append(',');
        builder.append("weekdays");
        builder.append('=');
        builder.append(weekdays).append(',');
        builder.append("visible");
        builder.append('=');
        builder.append(visible).append(',');
        // The last append always ends with a comma, so this branch always swaps it for the closing
        // bracket.
        if (builder.charAt((builder.length() - 1)) == ',') {
            builder.setCharAt((builder.length() - 1), ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }

}
