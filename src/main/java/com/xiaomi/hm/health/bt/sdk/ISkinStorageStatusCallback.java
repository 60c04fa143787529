/*
 * Single-method callback that reports a boolean memory status.
 */
package com.xiaomi.hm.health.bt.sdk;

public interface ISkinStorageStatusCallback {
    void onMemory(boolean flag);
}
