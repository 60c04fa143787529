package com.xiaomi.wearable.mine.set;

import app.config.mvp.MvpView;

/**
 * MVP view of the weather settings screen.
 */
public interface WeatherSettingView extends MvpView<Object> {
    // The screen renders no data object.
    @Override
    default void renderData(Object data) {
    }
}
