/*
 * Marks a view type driven by WeatherPresenter, declaring no methods of its own.
 */
package com.xiaomi.wearable.mine.set;

import app.config.mvp.MvpView;

public interface SettingView extends MvpView<WeatherPresenter> {
}
