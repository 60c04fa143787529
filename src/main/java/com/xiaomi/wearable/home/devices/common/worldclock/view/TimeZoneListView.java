package com.xiaomi.wearable.home.devices.common.worldclock.view;

import java.util.List;

import app.lib.mvp.contract.base.view.BaseView;

/**
 * View contract for the time-zone list screen.
 */
public interface TimeZoneListView<T> extends BaseView<T> {
    void updateCityNames(List<String> citys);

    void setEditable(boolean editable);
}
