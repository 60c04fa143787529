/*
 * Holds a single shared string constant whose value is the key limit_bind.
 */
package com.xiaomi.wearable.home.devices.normezo.limit;

import org.jetbrains.annotations.NotNull;

/**
 * Description : 常量.
 */
public final class LimitKeys {
    public static final @NotNull
    String BIND_LIMIT = "limit_bind";
}
