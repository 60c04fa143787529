/*
 * Adds a label setter to DeviceTimeInfo for every cache entry.
 */
package app.fitness.daily.cache;

import com.xiaomi.wearable.fitness.getter.data.DeviceTimeInfo;

public interface MutableEntry extends DeviceTimeInfo {
    void setLabel(String label);
}
