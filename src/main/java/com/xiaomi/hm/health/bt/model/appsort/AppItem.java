/*
 * An immutable entry holding its type, its position in the order and its enable flag, all set once
 * in the constructor.
 */
package com.xiaomi.hm.health.bt.model.appsort;

/**
 * One app in the band's menu order.
 */
public class AppItem {
    public final int type;
    public final int index;
    public final boolean enable;

    public AppItem(int type, int index, boolean enable) {
        this.type = type;
        this.index = index;
        this.enable = enable;
    }
}
