package com.miui.tsmclient.common.mvp;

/**
 * A view of a presenter.
 */
public interface IView {
}
