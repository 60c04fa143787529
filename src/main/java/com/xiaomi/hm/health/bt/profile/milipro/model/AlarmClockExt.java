/*
 * Converts one alarm between its fields and a 4-byte record, and splits a byte array into such
 * records. fromBytes and toBytes use the same flag byte: bit 7 is enable, bit 6 is set when the
 * alarm is hidden, and bits 0-5 hold the index. Hour and minute pass through a Calendar that keeps
 * today's date and the current seconds.
 */
package com.xiaomi.hm.health.bt.profile.milipro.model;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One alarm slot on the band. repeat is the weekday mask (bit 0 Monday); 0x7F every day and
 * 0x80 (-128) once.
 */
public class AlarmClockExt {
    public boolean enable;
    public byte index;
    public Calendar mCalendar;
    public byte repeat;
    public boolean isVisible = true;

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Reads the layout written by toBytes: flags (bit 7 enable, bit 6 hidden, low bits index),
     * hour, minute, repeat.
     */
    public static AlarmClockExt fromBytes(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        AlarmClockExt ext = new AlarmClockExt();
        ext.enable = (data[0] & 0x80) != 0;
        ext.isVisible = (data[0] & 0x40) == 0;
        // Example: the flag byte 0xC3 gives enable true, isVisible false and index 3.
        ext.index = (byte) (data[0] & 0x3F);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, data[1]);
        calendar.set(Calendar.MINUTE, data[2]);
        ext.mCalendar = calendar;
        ext.repeat = data[3];
        return ext;
    }

    public byte[] toBytes() {
        // The index is masked to 6 bits, so indexes above 63 wrap into the low range.
        int flags = (index & 0x3F) | (enable ? 0x80 : 0) | (isVisible ? 0 : 0x40);
        return new byte[]{(byte) flags, (byte) mCalendar.get(Calendar.HOUR_OF_DAY),
                (byte) mCalendar.get(Calendar.MINUTE), repeat};
    }

    /** The band's alarm list: one 4-byte record (as fromBytes reads) after another. */
    public static ArrayList<AlarmClockExt> listFromBytes(byte[] data) {
        ArrayList<AlarmClockExt> list = new ArrayList<>();
        // A trailing partial record is dropped, and a null array or one under 4 bytes gives an
        // empty list.
        for (int i = 0; data != null && i + 4 <= data.length; i += 4) {
            list.add(fromBytes(java.util.Arrays.copyOfRange(data, i, i + 4)));
        }
        return list;
    }
}
