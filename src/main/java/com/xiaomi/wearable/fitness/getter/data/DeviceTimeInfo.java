/*
 * Contract for objects that expose a did string and a long time.
 */
package com.xiaomi.wearable.fitness.getter.data;

public interface DeviceTimeInfo {

    String getDid();

    long getTime();
}
