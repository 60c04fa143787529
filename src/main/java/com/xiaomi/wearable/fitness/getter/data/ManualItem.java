/*
 * Serializable holder pairing hrm and stress integers with a long time.
 */
package com.xiaomi.wearable.fitness.getter.data;

import java.io.Serializable;

public class ManualItem implements Serializable {
    public int hrm;
    public int stress;
    public long time;
}
