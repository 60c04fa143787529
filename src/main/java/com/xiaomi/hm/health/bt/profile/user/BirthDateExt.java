/*
 * An immutable birth date with public final fields and matching getters. Month and day are signed
 * bytes, and nothing checks their range.
 */
package com.xiaomi.hm.health.bt.profile.user;

public class BirthDateExt {
    public final short year;
    public final byte month;
    public final byte day;

    public BirthDateExt(short year, byte month, byte day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public short getYear() {
        return year;
    }

    public byte getMonth() {
        return month;
    }

    public byte getDay() {
        return day;
    }
}
