/*
 * One stress reading paired with the time it was taken.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import java.io.Serializable;

public class StressItem implements Serializable {
    public int stress;
    public long time;
}
