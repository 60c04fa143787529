// Stand-in for the phone-number SDK's failure to obtain a number, with its error code.
package com.xiaomi.phonenum.obtain;

import com.xiaomi.phonenum.bean.Error;

public class PhoneException extends Exception {
    public final Error error;

    public PhoneException(Error error, String message) {
        super(message);
        this.error = error;
    }
}
