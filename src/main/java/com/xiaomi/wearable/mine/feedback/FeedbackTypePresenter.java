/*
 * Fetches the feedback type list from the server once and renders it; after that, the dataLoaded
 * flag makes later calls close the page instead of reloading. A failed result, an empty list or an
 * error shows a toast and goes back.
 */
package com.xiaomi.wearable.mine.feedback;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.FeedBackModel;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.bridge.MiioApiHelper;
import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;
import platform.modules.common.core.mvp.base.BaseObserver;

public class FeedbackTypePresenter extends BasePresenter<MvpView<List<FeedBackModel.FeedBackType>>> {

    @Override
    protected void onInit() {
    }

    /**
     * Becomes true only after a non-empty list has been rendered.
     */
    private boolean dataLoaded;

    private boolean isDataLoaded() {
        return dataLoaded;
    }

    public void loadFeedbackTypes() {
        if (isDataLoaded()) {
            getView().goBack();
            return;
        }
        execute(true, MiioApiHelper.getFeedbackTypes(), new BaseObserver<CommonResult<List<FeedBackModel.FeedBackType>>>() {
            @Override
            public void onSuccess(CommonResult<List<FeedBackModel.FeedBackType>> result) {
                if (result != null && result.isSuccess() &&
                        result.result != null && result.result.size() != 0) {
                    getView().renderData(result.result);
                    dataLoaded = true;
                } else {
                    ToastUtil.showShortResource(R.string.common_hint_unkonwn_error);
                    getView().goBack();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs before the message toast and the back navigation.
                super.onError(e);
                ToastUtil.showShort(e.getMessage());
                getView().goBack();
            }
        });
    }
}
