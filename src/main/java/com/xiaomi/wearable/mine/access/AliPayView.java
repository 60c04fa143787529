/*
 * Callbacks the binding screen implements: showing and hiding a loading dialog, reflecting the
 * bound state through setBind, and reporting failures to load the status, to bind and to unbind.
 */
package com.xiaomi.wearable.mine.access;

import app.config.mvp.MvpView;

/**
 * MVP view of the Alipay binding screen.
 */
public interface AliPayView extends MvpView<Object> {
    void showLoadingDialog();

    void hideLoadingDialog();

    void loadStatusError();

    void setBind(boolean bind);

    void unBindError();

    /**
     * A null message id shows the generic bind error.
     */
    void bindError(Integer messageId);

    void showBindOtherDialog(String authCode, String userId);

    // The screen renders no data object.
    @Override
    default void renderData(Object data) {
    }
}
