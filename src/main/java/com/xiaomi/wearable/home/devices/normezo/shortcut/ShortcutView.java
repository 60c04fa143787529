package com.xiaomi.wearable.home.devices.normezo.shortcut;

import com.xiaomi.wearable.app.setting.settingitem.SecondaryScreenItem;

import java.util.List;

import core.wearable.module.common.mvp.base.MvpView;

/**
 * The view that shows the shortcut list loaded by ShortcutPresenter.
 */
public interface ShortcutView extends MvpView {
    void showShortcuts(List<SecondaryScreenItem> items);
}
