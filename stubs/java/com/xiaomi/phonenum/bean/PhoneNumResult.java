// Stand-in for the phone-number SDK's result: the number found for a SIM, or the error why none was.
package com.xiaomi.phonenum.bean;

public class PhoneNumResult {
    public final Error error;
    public final String number;
    public final String message;

    public PhoneNumResult(Error error, String number, String message) {
        this.error = error;
        this.number = number;
        this.message = message;
    }

    public boolean isOk() {
        return error == Error.NONE && number != null;
    }
}
