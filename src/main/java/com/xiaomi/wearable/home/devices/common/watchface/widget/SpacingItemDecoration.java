/*
 * Adds no behaviour of its own: all three constructor arguments go straight to FaceGridSpacing.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

/**
 * Spacing between the faces of a list or grid (same rules as FaceGridSpacing, no edge).
 */
public class SpacingItemDecoration extends FaceGridSpacing {

    public SpacingItemDecoration(int spacing, int columns, boolean hasHeader) {
        super(spacing, columns, hasHeader);
    }
}
