/*
 * Payload-free message event, so receivers react to its type alone.
 */
package com.xiaomi.wearable.common.event;

public class DeviceListChangeEvent implements MessageEvent {
}
