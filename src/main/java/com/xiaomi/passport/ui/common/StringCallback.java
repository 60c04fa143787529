/*
 * Single-method callback that hands a string result back to its caller.
 */
package com.xiaomi.passport.ui.common;

public interface StringCallback {
    void onResult(String string);
}
