package com.xiaomi.wearable.home.devices.common.watchface.data;

import com.xiaomi.wearable.common.event.MessageEvent;

/**
 * Marker event with no payload; receivers react to its type alone.
 */
public class FaceReSycEvent implements MessageEvent {

}
