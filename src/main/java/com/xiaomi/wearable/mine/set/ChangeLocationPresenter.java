package com.xiaomi.wearable.mine.set;

import app.config.mvp.BasePresenter;

/**
 * Presenter of the location list (ChangeLocationView).
 */
public class ChangeLocationPresenter extends BasePresenter<ChangeLocationView> {
}
