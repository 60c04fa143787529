/*
 * Callbacks that ShortcutPresenter invokes after a read finishes and after it has cancelled the
 * loading state.
 */
package com.xiaomi.wearable.home.devices.ble.setting.view;

import proto.payload.ShortcutProto;

import app.config.mvp.MvpView;

/**
 * The BLE shortcut screen: the options the device offers and whether the current shortcut was
 * read; a shortcut that was set comes through renderData.
 */
public interface ShortcutView extends MvpView {

    void onShortcutsLoaded(ShortcutProto.Item[] itemList);

    void onShortcutLoaded(boolean success);
}
