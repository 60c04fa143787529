/*
 * Holds a response code and message, and oK holds only when the code is 0.
 */
package com.xiaomi.miot.core.api.model;

public class CurseBaseRes {

    public int code;

    public String message;

    public boolean oK() {
        return code == 0;
    }

}
