/*
 * Declares the events a watch face page reacts to: a switch toggle, an error code, install
 * progress, loaded face details, and the outcome of changing or installing a face.
 */
package com.xiaomi.wearable.home.devices.common.watchface.control;

import com.xiaomi.wearable.http.resp.face.FaceDetailResp;

import app.config.mvp.MvpView;
import proto.payload.Messages2;

public interface WatchFaceCallback extends MvpView {

    void onSwitchChanged(boolean isOn);

    void onErrorCode(int errorCode);

    void onProgress(int progress);

    void onFaceDetail(FaceDetailResp faceDetailResp);

    void onFaceChanged(boolean isSuccess, int faceId);

    /**
     * Carries the same result as onFaceChanged, plus the setting message that started the change.
     */
    void onFaceResult(boolean isSuccess, int faceId, Messages2.Setting caller);
}
