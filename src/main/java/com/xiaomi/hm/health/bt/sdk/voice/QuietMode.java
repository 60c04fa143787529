/*
 * Lists the quiet-mode actions: off, on, switch, or no operation.
 */
package com.xiaomi.hm.health.bt.sdk.voice;

public enum QuietMode {
    OFF, ON, SWITCH, NO_OPERATION
}
