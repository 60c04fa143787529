/*
 * MVP view contract bound to LanguagesSeetingPresenter, with loading calls and showDevices taking
 * a non-null LanguageConfig list.
 */
package app.devicelist.view;

import com.xiaomi.wearable.home.devices.common.bean.LanguageConfig;

import java.util.List;

import app.config.mvp.MvpView;

import org.jetbrains.annotations.NotNull;

public interface DeviceListView extends MvpView<LanguagesSeetingPresenter> {
    void showLoading3();

    void hideLoading();

    void showDevices(@NotNull List<LanguageConfig> devices);

}
