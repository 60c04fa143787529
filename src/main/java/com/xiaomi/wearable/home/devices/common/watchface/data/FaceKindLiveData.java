/*
 * Merges two independent responses, banners and tabs, into one StateData value published through
 * LiveData. Each setter stores its data or marks its side failed, then sets its loaded flag and
 * calls updateIfNeed. updateIfNeed publishes only after both sides have arrived. Every publish
 * sends the same stateHolder object, changed in place by setError, setEmpty or setSuccess.
 * setValue must run on the main thread, so both setters must too.
 */
package com.xiaomi.wearable.home.devices.common.watchface.data;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.http.resp.face.FaceBannerResp;
import com.xiaomi.wearable.http.resp.face.FaceTabResp;

public class FaceKindLiveData extends MutableLiveData<StateData<FaceKindData>> {
    private static final String TAG = "FaceKindLiveData";

    private final StateData<FaceKindData> stateHolder;

    private boolean bannerLoaded;
    private boolean bannerFailed;
    private boolean tabLoaded;
    private boolean tabFailed;
    private int tabPosition;

    public FaceKindData faceKind;

    public FaceKindLiveData(StateData<FaceKindData> stateHolder) {
        super();
        this.stateHolder = stateHolder;
        faceKind = new FaceKindData();
    }

    /**
     * Error is chosen only when both sides failed. One failure with data on the other side still
     * succeeds: a null banner response plus three tabs publishes success. Once both flags are set,
     * any later setter call publishes again.
     */
    private void updateIfNeed() {
        LogUtils2.logInfo(TAG, "updateIfNeed: " + bannerLoaded + "  " + tabLoaded);
        if (bannerLoaded && tabLoaded) {
            if (hasBothErrors()) {
                setValue(stateHolder.setError(tabPosition));
            } else if (isEmpty()) {
                setValue(stateHolder.setEmpty());
            } else {
                setValue(stateHolder.setSuccess(faceKind));
            }
        }
    }

    public void setBannerResponse(FaceBannerResp faceBannerResp) {
        if (faceBannerResp != null) {
            faceKind.banners = faceBannerResp.data;
        } else {
            bannerFailed = true;
        }
        bannerLoaded = true;
        updateIfNeed();
    }

    public void setTabResponse(FaceTabResp faceTabResp, int tabPosition) {
        if (faceTabResp != null) {
            faceKind.tabs = faceTabResp.data;
        } else {
            tabFailed = true;
        }
        // Stored even on success, but it is read only as the error code when both responses fail.
        this.tabPosition = tabPosition;
        tabLoaded = true;
        updateIfNeed();
    }

    /**
     * A failed side leaves its list null, so one failure plus an empty list on the other side
     * counts as empty rather than error.
     */
    public boolean isEmpty() {
        return (faceKind.banners == null || faceKind.banners.isEmpty())
                && (faceKind.tabs == null || faceKind.tabs.isEmpty());
    }

    public boolean hasBothErrors() {
        return bannerFailed && tabFailed;
    }

    public boolean isBothLoaded() {
        return bannerLoaded && tabLoaded;
    }
}
