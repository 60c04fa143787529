/*
 * Base for responses: subclasses define oK(); by default the code is 11111 and the message is
 * null.
 */
package com.xiaomi.wearable.http.resp;

public abstract class BaseResp {

    public abstract boolean oK();

    public int getCode() {
        return 11111;
    }

    public String getMsg() {
        return null;
    }

}
