/*
 * Unchecked exception for no connection; only this package can construct it.
 */
package com.xiaomi.wearable.http.interceptor;

public class NoNetException extends RuntimeException{

    NoNetException(String message) {
        super(message);
    }
}
