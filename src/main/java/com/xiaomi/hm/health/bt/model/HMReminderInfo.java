/*
 * Models one reminder or alarm and converts it to and from the byte layout exchanged with a
 * device. Each record is a head byte holding the id and the source, a flag, and a start time. When
 * the flag says so, a stop time, an icon id and two zero-terminated strings follow. The setters
 * keep the matching flag bits in step with the fields, but toBleBytes chooses what to write from
 * the fields themselves, so assigning the public fields directly can leave flag and payload out of
 * step. fromBytes parses a run of such records back into a list.
 */
package com.xiaomi.hm.health.bt.model;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.Logger2;
import unnamed.ByteUtils2;

public class HMReminderInfo {

    public static final byte STR_END = (byte) 0x0;
    public static final int VERSION_NORMAL = 0;
    public static final int VERSION_FLAG_NEW = 1;
    public static final String TAG = "HMReminderInfo";
    public static final short FLAG_DELETE = 0x0;
    public static final short FLAG_ENABLE = 0x1;
    public static final short FLAG_REPEAT = 0x1 << 1;
    public static final short FLAG_STOP_TIME = 0x1 << 2;
    public static final short FLAG_STRING = 0x1 << 3;
    public static final short FLAG_ICON = 0x1 << 4;
    public static final short FLAG_MONDAY = 0x1 << 5;
    public static final short FLAG_TUESDAY = 0x1 << 6;
    public static final short FLAG_WEDNESDAY = 0x1 << 7;
    public static final short FLAG_THURSDAY = 0x1 << 8;
    public static final short FLAG_FRIDAY = 0x1 << 9;
    public static final short FLAG_SATURDAY = 0x1 << 10;
    public static final short FLAG_SUNDAY = 0x1 << 11;
    public static final short FLAG_MONTH = 0x1 << 12;
    public static final short FLAG_YEAR = 0x1 << 13;
    /**
     * Bits 5 to 11 together give 0x0FE0; FLAG_LOOP adds the month and year bits for 0x3FE0.
     */
    public static final short FLAG_DAY = FLAG_MONDAY | FLAG_TUESDAY | FLAG_WEDNESDAY | FLAG_THURSDAY | FLAG_FRIDAY | FLAG_SATURDAY
            | FLAG_SUNDAY;

    public static final short FLAG_LOOP = FLAG_DAY | FLAG_MONTH | FLAG_YEAR;
    public static final int VIB_TYPE_REMINDER = 0;
    public static final int VIB_TYPE_ALARM = 1;
    // bit7-bit6 of the head byte
    public int from = 0;
    public int id = 0;
    /**
     * Bit 15 is the vibration type set by setVibrateType. FLAG_DELETE is the value 0, not a bit,
     * so a deleted reminder has every flag bit cleared.
     */
    public int flag = FLAG_ENABLE;
    public boolean enable = true;
    public boolean repeat = false;
    public boolean delete = false;

    public Calendar startTime = null;
    public Calendar stopTime = null;
    /**
     * A negative value means no icon; setIconId and toBleBytes treat any value of 0 or more as
     * present.
     */
    public int iconId = -1;

    public String remindTitle = null;

    public String remindBody = null;

    public HMReminderInfo() {
        this.enable = true;
        flag = FLAG_ENABLE;
    }

    public static ArrayList<HMReminderInfo> fromBytes(byte[] bytes) {
        // Null or empty input gives an empty list. Input too short for a record, or a record cut
        // off in any optional field, makes the whole result null rather than a partial list.
        if (bytes == null || bytes.length == 0) {
            return new ArrayList<>();
        }
        if (bytes.length < 11) {
            return null;
        }
        ArrayList<HMReminderInfo> list = new ArrayList<>();
        HMReminderInfo info;
        int e;
        int f;
        int v;
        int i = 0;

        while (i < bytes.length) {
            // Eleven bytes is the fixed part of a record: the head byte, four flag bytes and six
            // start-time bytes.
            if (bytes.length - i < 11) {
                return null;
            }
            info = new HMReminderInfo();
            info.setId(bytes[i] & 0x3f);
            f = bytes[i];
            ++i;
            // The shift works on the sign-extended byte and is then masked to two bits, so a head
            // of 0xC5 gives from 3 and id 5.
            info.setFrom((f >> 6) & 0x3);
            v = bytes[i] & 0xff;
            e = bytes[i + 1] & 0xff;
            // The flag is 4 bytes little-endian, but only its low 16 bits are stored, so bit
            // 16 and above are lost from info.flag. The full value n still drives the field checks
            // below.
            int n = v | e << 8 | (bytes[i + 2] & 0xff) << 16 | (bytes[i + 3] & 0xff) << 24;
            i = i + 4;
            info.flag = n & 0xFFFF;
            info.enable = (n & FLAG_ENABLE) != 0;
            info.repeat = (n & FLAG_REPEAT) != 0;
            v = bytes[i] & 0xff;
            e = bytes[i + 1] & 0xff;
            int month = bytes[i + 2] & 0xff;
            int day = bytes[i + 3] & 0xff;
            int hour = bytes[i + 4] & 0xff;
            i = i + 5;
            Calendar calendar = Calendar.getInstance();
            // The year is two bytes, low byte first. The month on the wire is 1-based while
            // Calendar months start at 0, hence the minus one. Day, hour and minute follow.
            calendar.set(v | e << 8, month - 1, day, hour, bytes[i] & 0xff);
            info.setStartTime(calendar);
            i++;
            // The stop time uses the same six-byte layout as the start time.
            if ((n & HMReminderInfo.FLAG_STOP_TIME) != 0) {
                if (bytes.length - i < 6) {
                    return null;
                }
                v = bytes[i] & 0xff;
                e = v | (bytes[i + 1] & 0xff) << 8;
                v = bytes[i + 2] & 0xff;
                int stopDay = bytes[i + 3] & 0xff;
                f = bytes[i + 4] & 0xff;
                int stopMinute = bytes[i + 5] & 0xff;
                calendar = Calendar.getInstance();
                calendar.set(e, v - 1, stopDay, f, stopMinute);
                info.setStopTime(calendar);
                i = i + 6;
            }
            if ((n & HMReminderInfo.FLAG_ICON) != 0) {
                if (i >= bytes.length) {
                    return null;
                }
                info.setIconId(bytes[i] & 0xff);
                i = i + 1;
            }
            if ((n & HMReminderInfo.FLAG_STRING) != 0) {
                // Title and body are each read up to a zero byte and decoded with the platform
                // default charset, which matches the getBytes calls in toBleBytes. The shared
                // buffer is reset after the title so the body starts empty.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while (true) {
                    if (i >= bytes.length) {
                        return null;
                    }
                    if (bytes[i] == STR_END) {
                        String title = new String(outputStream.toByteArray());
                        Logger2.log(TAG, "title: " + title);
                        info.setRemindTitle(title);
                        outputStream.reset();
                        i = i + 1;
                        break;
                    }
                    outputStream.write(bytes[i]);
                    i = i + 1;
                }
                while (true) {
                    if (i >= bytes.length) {
                        return null;
                    }
                    if (bytes[i] == STR_END) {
                        String body = new String(outputStream.toByteArray());
                        Logger2.log(TAG, "body: " + body);
                        info.setRemindBody(body);
                        i = i + 1;
                        break;
                    }
                    outputStream.write(bytes[i]);
                    i = i + 1;
                }
            } else {
                // skip the two empty string terminators
                i = i + 2;
            }
            list.add(info);
        }
        return list;
    }

    public void addFlag(short mFlag) {
        this.flag |= mFlag;
    }

    public byte[] getBytes() {
        // The new-version form passes the whole int flag to encode instead of a short.
        return toBleBytes(VERSION_FLAG_NEW);
    }

    public int getFlag() {
        return flag;
    }

    public int getFrom() {
        return from;
    }

    public int getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public String getRemindBody() {
        return remindBody;
    }

    public String getRemindTitle() {
        return remindTitle;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void removeFlag(short mFlag) {
        this.flag &= ~mFlag;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
        // Clearing the delete state does not restore the flag, so setDelete(false) after
        // setDelete(true) leaves flag at 0 until other setters add bits back.
        if (delete) {
            this.flag = FLAG_DELETE;
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        flag = this.enable ? flag | FLAG_ENABLE : flag & (~FLAG_ENABLE);
    }

    public void setFlag(short mFlag) {
        this.flag = mFlag;
    }

    public void setFrom(int mFrom) {
        this.from = mFrom;
    }

    public void setIconId(int mIconId) {
        this.iconId = mIconId;
        flag = iconId >= 0 ? flag | FLAG_ICON : flag & (~FLAG_ICON);
    }

    public void setId(int mId) {
        this.id = mId;
    }

    public void setRemindBody(String mRemindBody) {
        this.remindBody = mRemindBody;
    }

    public void setRemindStr(String title, String body) {
        this.remindTitle = title;
        this.remindBody = body;
        // FLAG_STRING is set when either the title or the body is non-empty, and cleared only when
        // both are empty.
        flag = TextUtils.isEmpty(title) && TextUtils.isEmpty(remindBody) ? flag & (~FLAG_STRING) : flag | FLAG_STRING;
    }

    public void setRemindTitle(String mRemindTitle) {
        this.remindTitle = mRemindTitle;
    }

    public void setRepeat(boolean mRepeat) {
        this.repeat = mRepeat;
        flag = repeat ? flag | FLAG_REPEAT : flag & (~FLAG_REPEAT);
    }

    public void setStartTime(Calendar mStartTime) {
        this.startTime = mStartTime;
    }

    public void setStopTime(Calendar mStopTime) {
        this.stopTime = mStopTime;
        flag = stopTime != null ? flag | FLAG_STOP_TIME : flag & (~FLAG_STOP_TIME);
    }

    public void setVibrateType(int vibType) {
        // The mask keeps bits 0 to 14 and clears bit 15 and everything above it; an alarm then
        // sets bit 15 again. A flag of 0x0003 becomes 0x8003 for VIB_TYPE_ALARM and stays 0x0003
        // for any other type.
        flag = flag & 0x7FFF;
        if (vibType == VIB_TYPE_ALARM) {
            flag = flag | 0x8000;
        }
    }

    public byte[] toBleBytes(int version) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            // ByteArrayOutputStream.write(int) keeps only the low eight bits. The head therefore
            // holds from in bits 7-6 and id in bits 5-0 only while id stays below 64; from 1 with
            // id 5 gives 0x45.
            int head = from << 6 | id;

            outStream.write(head);

            // A deleted reminder always goes out as flag 0, overwriting the stored flag, and only
            // the head and the flag are written.
            if (delete) {
                flag = FLAG_DELETE;
            }

            // VERSION_FLAG_NEW encodes the int flag; any other version casts it to short, dropping
            // bits 16 and above.
            if (version == VERSION_FLAG_NEW) {
                outStream.write(ByteUtils2.encode(flag));
            } else {
                outStream.write(ByteUtils2.encode((short) flag));
            }

            if (delete) {
                return outStream.toByteArray();
            }

            // Start and stop times are written only when set: the year as an encoded short, then
            // month plus one, day, hour and minute, which is the layout fromBytes reads back.
            if (startTime != null) {

                outStream.write(ByteUtils2.encode((short) startTime.get(Calendar.YEAR)));
                outStream.write(startTime.get(Calendar.MONTH) + 1);
                outStream.write(startTime.get(Calendar.DAY_OF_MONTH));
                outStream.write(startTime.get(Calendar.HOUR_OF_DAY));
                outStream.write(startTime.get(Calendar.MINUTE));
            }
            if (stopTime != null) {

                outStream.write(ByteUtils2.encode((short) stopTime.get(Calendar.YEAR)));

                outStream.write(stopTime.get(Calendar.MONTH) + 1);
                outStream.write(stopTime.get(Calendar.DAY_OF_MONTH));
                outStream.write(stopTime.get(Calendar.HOUR_OF_DAY));
                outStream.write(stopTime.get(Calendar.MINUTE));
            }
            if (iconId >= 0) {
                outStream.write(iconId);
            }

            if (!TextUtils.isEmpty(remindTitle)) {
                outStream.write(remindTitle.getBytes());
            }

            // Both terminators are written even when the strings are empty, so every record built
            // here ends in at least two zero bytes.
            outStream.write(STR_END);
            if (!TextUtils.isEmpty(remindBody)) {
                outStream.write(remindBody.getBytes());
            }
            outStream.write(STR_END);
            return outStream.toByteArray();
        } catch (Exception e) {
            // Any exception, including one from encode or from the string writes, is logged and
            // makes the result null.
            Logger2.log(TAG, "toBleBytes exception:" + e.getMessage());
        }
        return null;
    }

    @Override
    public String toString() {
        return "HMReminderInfo{" +
                "id=" + id +
                ", flag=" + flag +
                ", enable=" + enable +
                ", repeat=" + repeat +
                ", delete=" + delete +
                ", startTime=" + (startTime != null ? startTime.getTime() : "null") +
                ", stopTime=" + (stopTime != null ? stopTime.getTime() : "null") +
                ", iconId=" + iconId +
                ", remindTitle='" + remindTitle + '\'' +
                ", remindBody='" + remindBody + '\'' +
                '}';
    }
}
