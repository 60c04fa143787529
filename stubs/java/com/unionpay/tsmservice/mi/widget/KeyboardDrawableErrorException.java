/*
 * Stand-in for the UnionPay TSM service SDK's keyboard image error (SDK not available).
 */
package com.unionpay.tsmservice.mi.widget;

public class KeyboardDrawableErrorException extends Exception {
    public KeyboardDrawableErrorException(String message) {
        super(message);
    }
}
