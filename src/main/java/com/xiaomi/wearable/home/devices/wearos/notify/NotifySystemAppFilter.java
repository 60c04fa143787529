/*
 * Keeps a fixed set of three package names and returns that same set instance from its static
 * getter.
 */
package com.xiaomi.wearable.home.devices.wearos.notify;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class NotifySystemAppFilter {

    private static final Set<String> SYSTEM_APP_WHITELIST = SetsKt.setOf("com.xiaomi.xmsf", "com.miui.systemAdSolution", "com.miui.cloudservice");

    public static final Set getSystemAppWhitelist() {
        return SYSTEM_APP_WHITELIST;
    }
}
