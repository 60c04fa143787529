/*
 * A RectF with two extra public fields, rounded and type, set at construction and freely mutable
 * afterwards, so one object carries a segment's bounds and drawing flags.
 */
package com.xiaomi.viewlib.chart.util;

import android.graphics.RectF;

/**
 * A bar segment's rectangle with whether its corners are rounded and its segment type.
 */
public class RectFWrapper extends RectF {
    public boolean rounded;
    public int type;

    public RectFWrapper(float left, float top, float right, float bottom, boolean rounded, int type) {
        super(left, top, right, bottom);
        this.rounded = rounded;
        this.type = type;
    }
}
