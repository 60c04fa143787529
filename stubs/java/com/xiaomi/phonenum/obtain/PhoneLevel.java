// Stand-in for the phone-number SDK's levels of trust in a number: cached, read from the SIM, or
// verified by SMS.
package com.xiaomi.phonenum.obtain;

public enum PhoneLevel {
    CACHE(0),
    LINE_NUMBER(1),
    SMS_VERIFY(2);

    public final int value;

    PhoneLevel(int value) {
        this.value = value;
    }
}
