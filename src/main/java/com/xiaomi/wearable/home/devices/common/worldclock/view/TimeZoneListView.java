/*
 * MVP view contract for showing city names and switching an editable state.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.view;

import java.util.List;

import app.config.mvp.MvpView;

public interface TimeZoneListView<T> extends MvpView<T> {
    void updateCityNames(List<String> citys);

    void setEditable(boolean editable);
}
