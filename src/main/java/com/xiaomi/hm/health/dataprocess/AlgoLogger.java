/*
 * Sends debug strings to Logger2.print under the fixed tag "algo".
 */
package com.xiaomi.hm.health.dataprocess;

import unnamed.Logger2;

public class AlgoLogger {

    public static final String TAG = "algo";

    public static void d(String log) {
        Logger2.print(TAG, log);
    }
}
