/*
 * A single private size constant, 454, that nothing else can read.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

public final class FaceWidgetConstants {

    private static final int SIZE = 454;
}
