package com.xiaomi.wearable.home.devices.common.watchface.control;

import com.xiaomi.wearable.http.resp.face.FaceDetailResp;

import proto.payload.Messages2;

public final class WatchFaceHelper {

    /**
     * Every helper here has an empty body, so calling any of them has no effect on the callback.
     */
    public static void showFaceDetail(WatchFaceCallback callback, FaceDetailResp faceDetailResp) {
    }

    public static void notifyError(WatchFaceCallback callback, int code) {
    }

    public static void setFaceState(WatchFaceCallback callback, boolean isSuccess, int faceId) {
    }

    public static void notifyProgress(WatchFaceCallback callback, int progress) {
    }

    public static void setFaceStateWithCallback(WatchFaceCallback callback, boolean isSuccess, int faceId,
                                                Messages2.Setting callter) {
    }
}
