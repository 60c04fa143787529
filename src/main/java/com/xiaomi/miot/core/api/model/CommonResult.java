/*
 * Adds a typed result payload to the base code and message.
 */
package com.xiaomi.miot.core.api.model;

public class CommonResult<T> extends BaseResult {
    public T result;
}
