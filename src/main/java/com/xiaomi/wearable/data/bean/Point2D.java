/*
 * Mutable integer x,y pair with public fields and no validation.
 */
package com.xiaomi.wearable.data.bean;

public class Point2D {
    public int x;
    public int y;

    public Point2D(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
