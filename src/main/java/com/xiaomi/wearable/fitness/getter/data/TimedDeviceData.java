/*
 * Marker interface adding nothing to DeviceTimeInfo beyond its did and time getters.
 */
package com.xiaomi.wearable.fitness.getter.data;

public interface TimedDeviceData extends DeviceTimeInfo {
}
