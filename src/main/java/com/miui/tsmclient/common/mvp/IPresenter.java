package com.miui.tsmclient.common.mvp;

/**
 * A presenter of a view, following the models it subscribes to.
 */
public interface IPresenter<V extends IView> {
    void subscribe(IModel model);

    void unsubscribe(IModel model);
}
