/*
 * MVP view contract with Object data that also takes a non-null list of app sort items to show.
 */
package com.xiaomi.wearable.home.devices.normezo.appsort;

import com.xiaomi.wearable.app.setting.settingitem.AppSortItem;

import java.util.List;

import app.config.mvp.MvpView;

public interface AppSortView extends MvpView<Object> {
    /**
     * 展示应用的排序选项
     */
    void showAppSortItems(@org.jetbrains.annotations.NotNull List<AppSortItem> appSortItems);
}
