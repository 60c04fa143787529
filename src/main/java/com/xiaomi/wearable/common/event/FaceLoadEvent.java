/*
 * Message event wrapping one WatchFace in a public field that receivers read directly.
 */
package com.xiaomi.wearable.common.event;

import com.xiaomi.wearable.common.device.bean.WatchFace;

public class FaceLoadEvent implements MessageEvent {
    public WatchFace face;

    public FaceLoadEvent(WatchFace watchFace) {
        this.face = watchFace;
    }
}
