// Stand-in for the phone-number SDK's error codes.
package com.xiaomi.phonenum.bean;

public enum Error {
    NONE,
    NO_SIM,
    NO_PERMISSION,
    UNKNOW;

    public PhoneNumResult result() {
        return new PhoneNumResult(this, null, name());
    }

    public PhoneNumResult result(String message) {
        return new PhoneNumResult(this, null, message);
    }
}
