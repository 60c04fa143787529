/*
 * Loads one category's watch-face list page by page from the server and publishes loading, empty,
 * success or error states through the inherited LiveData. The page counter is the only state. It
 * advances only after a non-empty page, so a failed or empty response leaves the next call asking
 * for the same page.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.home.devices.common.watchface.widget.Status;
import com.xiaomi.wearable.http.resp.face.FaceTabListResp;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import com.xiaomi.wearable.http.HttpCallback;
import app.http.HttpHelper;
import com.xiaomi.wearable.start.region.RegionHelper;

public class FaceTabListPresenter extends StateViewModel<FaceTabListResp.DataBean> {

    private static final String TAG = "FaceFeedViewModel";
    private int page = 1;

    public void requestData(String categoryId) {
        LogUtils2.logInfo(TAG, "requestData: page = " + page);
        // The loading state is shown only for the first page; later pages load quietly.
        if (isFirstPage()) {
            postLoading();
        }

        DeviceModel2 model = DeviceManager.getInstance().getCurrentDevice();
        // Precondition: a current device exists, since its user id is read unchecked. The
        // callbacks use setValue, so they must arrive on the main thread.
        addDisposable(HttpHelper.getFaceTabList(model.getUserId(), categoryId, page, 27
                , RegionHelper.getRegionCode())
                .compose(RxClickHelper.applySchedulers())
                .subscribeWith(new HttpCallback<FaceTabListResp>() {
                    @Override
                    public void onFailure(int code, String message) {
                        LogUtils2.logInfo(TAG, "onFail: " + code);
                        postError(code);
                    }

                    @Override
                    public void onSuccess(@NonNull FaceTabListResp resp) {
                        if (resp.data == null || resp.data.list == null || resp.data.list.isEmpty()) {
                            // 无更多数据
                            stateLiveData.setValue(stateData.setEmpty());
                        } else {
                            stateLiveData.setValue(stateData.setSuccess(resp.data));
                            page++;
                        }
                    }
                }));
    }

    public Status statusOf(int size) {
        // Fewer than 27 items, the count requested, means the list is done: 20 gives DONE and 27
        // gives MORE.
        return size < 27 ? Status.DONE : Status.MORE;
    }


    public boolean isFirstPage() {
        return page == 1;
    }

}
