/*
 * View contract for HomePresenter. It covers connect, unbind and rebind results, loading and empty
 * states, banners, and Bluetooth-off notices. It also renders ArticleRecord data through its
 * MvpView base.
 */
package app.home.device;

import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.http.resp.health.HealthBanners;

import java.io.Serializable;

import app.config.mvp.MvpView;
import device.base.DeviceModel2;

public interface HomeView extends MvpView<ArticleRecord> {

  void showRebindResult(boolean success);

  void showReconnectRetry();

  void showReconnectFailed();

  void showDeviceState(DeviceModel2 deviceModel, boolean success);

  void showConnecting();

  void showUnbindResult(boolean success);

  void showDeviceDeleted();

  void showEmptyList();

  boolean isListVisible();

  void hideLoading();

  void showHealthBanners(HealthBanners data);

  /**
   * Receives the connected flag and payload of a synced device state.
   */
  void showDeviceFlag(boolean result, Serializable tag);

  void onBluetoothClosed();
}
