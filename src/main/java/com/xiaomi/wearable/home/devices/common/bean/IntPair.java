/*
 * Mutable pair of two int values with public fields, both starting at 0.
 */
package com.xiaomi.wearable.home.devices.common.bean;

public class IntPair {
    public int first;
    public int second;
}
