/*
 * An immutable holder of four pixel offsets, set once in the constructor and read through public
 * final fields.
 */
package com.xiaomi.wearable.data.bean;

/**
 * Where a sport type's icon sits inside its card, in pixels: left and top offsets (right and
 * bottom are kept for symmetry). Built by {@link SportTypeUtils#getIconSize(int)}.
 */
public class IconSize {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public IconSize(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
