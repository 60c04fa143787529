/*
 * Holds one mutable process-wide flag and no behaviour; it starts out false.
 */
package com.xiaomi.wearable.common.widget;

/**
 * Pull-to-zoom of the home header: while zoomEnabled is on, the header's ripple and loading
 * layers grow with the height they are given instead of keeping their own size.
 */
public class PullZoomView {
    public static boolean zoomEnabled;
}
