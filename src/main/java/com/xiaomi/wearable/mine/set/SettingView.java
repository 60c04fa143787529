package com.xiaomi.wearable.mine.set;

import mi.lib.core.common.base.mvp.MvpView;

/**
 * Marker view interface bound to WeatherPresenter, with no methods of its own.
 */
public interface SettingView extends MvpView<WeatherPresenter> {
}
