/*
 * Message event carrying a photo count in a public int field.
 */
package com.xiaomi.wearable.common.event;

public class FacePhotoEvent implements MessageEvent {
    public int photoNum;

    public FacePhotoEvent(int num) {
        this.photoNum = num;
    }
}
