/*
 * Callback through which the presenter hands over the shortcut list for display.
 */
package com.xiaomi.wearable.home.devices.normezo.shortcut;

import com.xiaomi.wearable.app.setting.settingitem.SecondaryScreenItem;

import java.util.List;

import app.config.mvp.MvpView;

public interface ShortcutView extends MvpView {
    void showShortcuts(List<SecondaryScreenItem> items);
}
