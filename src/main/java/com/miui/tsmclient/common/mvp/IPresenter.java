/*
 * init gets the context and a starting bundle, attach and detach bind and unbind one view of type
 * V, and subscribe and unsubscribe add and remove models.
 */
package com.miui.tsmclient.common.mvp;

/**
 * A presenter of a view, following the models it subscribes to.
 */
public interface IPresenter<V extends IView> {
    void init(android.content.Context context, android.os.Bundle bundle);

    void attach(V view);

    void detach();

    void release();

    void subscribe(IModel model);

    void unsubscribe(IModel model);
}
