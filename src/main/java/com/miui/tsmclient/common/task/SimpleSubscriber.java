/*
 * Extends RxJava's Subscriber with onCompleted and onError that only log through LogUtils;
 * subclasses supply onNext and may override the two, calling super to keep the logs.
 */
package com.miui.tsmclient.common.task;

import com.miui.tsmclient.util.LogUtils;

import rx.Subscriber;

/**
 * A subscriber that logs its stream's end: the given text on completion, the error text with the
 * error on failure. Subclasses take the values.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {
    private final String mCompletedMsg;
    private final String mErrorMsg;

    public SimpleSubscriber(String completedMsg, String errorMsg) {
        mCompletedMsg = completedMsg;
        mErrorMsg = errorMsg;
    }

    @Override
    public void onCompleted() {
        LogUtils.d(mCompletedMsg);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(mErrorMsg, e);
    }
}
