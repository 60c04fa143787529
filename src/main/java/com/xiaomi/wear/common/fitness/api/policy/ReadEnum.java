/*
 * The two read sources a read policy can choose between.
 */
package com.xiaomi.wear.common.fitness.api.policy;

public enum ReadEnum {
    REMOTE,
    LOCAL
}
