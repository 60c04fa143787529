/*
 * Generic result wrapper. code starts at -1, so success needs an explicit 0 from the response.
 */
package com.xiaomi.wearable.http.resp.health;

public class HealthCommonResult<T> {

    public int code = -1;
    public String result;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
