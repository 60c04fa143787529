/*
 * Base API response carrying a status code and a message, where only code 0 counts as success.
 */
package com.xiaomi.miot.core.api.model;

import androidx.annotation.NonNull;

public class BaseResult {
    public int code;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "code: " + code + ", message: " + message;
    }
}
