/*
 * Presents the home device screen: it swaps a per-device fragment in and out, loads banners,
 * profile and connect state, and runs connect, unbind and rebind for the view. It registers with
 * DeviceConnectManager when the view attaches and unregisters in destroy, so connect, failure and
 * Bluetooth events come back through the DeviceConnectListener methods at the bottom. Those
 * methods share the forceReconnect flag, which a user-started connect sets and success or failure
 * clears. The unbinding and rebinding flags stay set while those operations run, and isBusy
 * reports them. Each view call after async work first checks isViewUnavailable, because results
 * can arrive after the view is gone.
 */
package app.home.device;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.db.table.KeyValueRecord;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.widget.dialog.DialogClickWrapper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.http.resp.health.HealthBanners;
import com.xiaomi.wearable.http.resp.health.HealthCommonResult;
import com.xiaomi.wearable.mine.userinfo.UserProfileRepository;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import app.bluetooth.core.BleUtils;
import app.config.mvp.RxPresenter;
import app.config.mvp.SimpleRequestCallback;
import app.device.connect.DeviceConnectListener;
import app.device.connect.DeviceConnectManager;
import app.http.HttpHelper;
import app.network.callback.ListCallback;
import app.wearos.ResultCallback;
import app.wearos.WearosDeviceModel;
import app.wearos.binder.BleDeviceBinder;
import device.base.DeviceModel2;
import device.config.model.StateHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.xiaomi.wearable.common.util.LogUtils2;
import product.cache.ProductCache;

public class HomePresenter extends RxPresenter<HomeView> implements DeviceConnectListener {

  /**
   * Current rebind task; it is destroyed before being replaced and in every listener callback.
   */
  private BleDeviceBinder connectTask;
  private MLAlertDialog dialog;
  private UserProfileRepository userManager;
  /**
   * True from unbindDevice until its request completes or fails.
   */
  private boolean unbinding;
  /**
   * True from rebindDevice until a connect callback runs while the view is still available.
   */
  private boolean rebinding;
  /**
   * Tag of the fragment last shown, set to the device's did; removeFragment clears it.
   */
  private String fragmentTag;
  /**
   * Counts extra device-list requests made after a status callback, up to maxRetry.
   */
  private int retryCount = 0;
  private final int maxRetry = 3;
  /**
   * Set by a user-started connect and cleared after the next success or failure. Only while it is
   * set do WearOS failures show dialogs, and error 103 is intercepted even with a negative retry
   * count.
   */
  private boolean forceReconnect = false;

  private void showConnectFailDialog(Context context) {
    if (context == null) {
      return;
    }
    // No dialog is shown while one is already up or while some device is connected.
    if (isDialogShowing() || DeviceManager.getInstance().hasConnectedDevice()) {
      return;
    }
    // Drops the reference to the previous, no-longer-showing dialog before a new one is made.
    clearDisposables();
    DialogClickWrapper clickListener = DialogClickWrapper.create((iDialog, which) -> iDialog.dismiss());
    dialog = new MLAlertDialog.Builder(context)
            .setHint(R.string.wearos_cannot_connect_device)
            .setTitle2(R.string.wearos_cannot_connect_device_msg)
            .setPositiveButton(R.string.common_known, clickListener)
            .create();
    dialog.show();
    // The wrapper gets the dialog only after create, because the builder needs the listener first.
    clickListener.setDialog(dialog);
  }

  private void handleBleError(int errorCode) {
    // Codes 1001 and 1005 show the device as deleted, 1006 shows the connect-fail dialog on the
    // current activity, and other codes do nothing.
    switch (errorCode) {
      case 1001:
      case 1005:
        getView().showDeviceDeleted();
        break;
      case 1006:
        showConnectFailDialog(WearableApplication.getInstance().getActivity());
        break;
      default:
        break;
    }
  }

  private void queryConnectState(DeviceModel2 deviceModel) {
    subscribeObserver(false, deviceModel.fetchInfo(), new SimpleRequestCallback<StateHolder>() {
      @Override
      public void onNext(StateHolder result) {
        // The reply is ignored if the user switched devices while the request was in flight.
        if (isNotCurrentDevice(deviceModel)) {
          return;
        }
        // Only a synced state updates the flag; an unsynced or null result leaves the view as it
        // was.
        if (result != null && result.isSynced()) {
          boolean connected = result.isConnected();
          getView().showDeviceFlag(connected, result.getPayload());
        }
      }
    });
  }

  private boolean isNotCurrentDevice(DeviceModel2 deviceModel) {
    DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
    return deviceModel == null || !deviceModel.equals(currentDevice);
  }

  private boolean isDialogShowing() {
    return dialog != null && dialog.isShowing();
  }

  private void updateProductConfig() {
    // One builder is shared by both callbacks, so the log line holds the start text plus the
    // counts or the stack trace.
    final StringBuilder logBuilder = new StringBuilder();
    logBuilder.append("start updateProductConfig,");
    // The app version code is parsed as a long; a non-numeric value would throw here, before any
    // request starts.
    addDisposable(ProductCache.getInstance().fetchProducts(Long.parseLong(AppInfoUtils.getVersionCode(WearableApplication.getInstance())))
            .subscribe(((Consumer<List<Integer>>) result -> {
              DeviceModel2[] all = DeviceManager.getInstance().getAllDeviceModels();
              logBuilder.append("current deviceModel size:");
              logBuilder.append(all == null ? 0 : all.length);
              logBuilder.append(",product size:");
              logBuilder.append(result.size());
              // An empty product list leaves device configs untouched and writes no log line.
              if (!result.isEmpty()) {
                logBuilder.append(",start updateConfig\n");
                LogUtils2.logInfo("|DEVICE|HOME|" + logBuilder.toString());
                DeviceManager.getInstance().updateDeviceConfig(result);
              }
            }), throwable -> {
              logBuilder.append(DateUtils2.getStackTraceString(throwable));
              LogUtils2.logInfo("|DEVICE|HOME|" + logBuilder.toString());
            }));
  }

  /**
   * 根据TAG找到相应的FRAGMENT
   */
  public BaseFragment findFragment(FragmentManager fm) {
    // Uses the tag from the last showDeviceFragment, so it returns null before any fragment is
    // shown or after removeFragment.
    Fragment fragment = fm.findFragmentByTag(fragmentTag);
    if (fragment == null) {
      return null;
    }
    return (BaseFragment) fragment;
  }

  @Override
  protected void onViewAttached() {
    // A new repository is made on each attach, and the presenter registers for connect events,
    // which destroy undoes.
    userManager = new UserProfileRepository();
    DeviceConnectManager.getInstance().addListener(this);
  }

  public void showDeviceFragment(FragmentManager fm, DeviceModel2 deviceModel) {
    FragmentTransaction transaction = fm.beginTransaction();
    // The tag is set before loading, so it keeps this did even if no fragment can be made.
    fragmentTag = deviceModel.getDid();
    // A fragment already added under this did is shown again rather than recreated, which keeps
    // its state.
    BaseFragment baseFragment = (BaseFragment) fm.findFragmentByTag(fragmentTag);
    if (baseFragment != null) {
      transaction.show(baseFragment);
    } else {
      // 如果为null说明是第一次装载对应的FRAGMENT
      Class clazz = null;
      try {
        String fragmentClazzName = deviceModel.getFragmentName();
        // The fragment class is loaded by name; a missing or null name, or a class that can't be
        // made, is caught and leaves baseFragment null.
        clazz = Class.forName(fragmentClazzName);
        baseFragment = (BaseFragment) clazz.newInstance();
      } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | NullPointerException e) {
        e.printStackTrace();
      }
      if (baseFragment == null) {
        ToastUtil.showShortSafe(R.string.common_not_support);
        return;
      }
      // Replace removes whatever fragment the container held before adding the new one under the
      // did tag.
      transaction.replace(R.id.home_bind_container, baseFragment, fragmentTag);
    }
    transaction.commit();
  }

  public void loadDeviceState(DeviceModel2 deviceModel) {
    // Nothing is queried while offline or without a view, so the device flag keeps its last value.
    if (!NetworkUtils.isConnected(WearableApplication.getInstance())) {
      return;
    }
    if (isViewUnavailable()) {
      return;
    }
    queryConnectState(deviceModel);
  }

  @SuppressLint("DefaultLocale")
  public synchronized void connectDevice(boolean caching, DeviceModel2 model) {
    if (model == null) {
      return;
    }
    LogUtils2.logInfo(String.format("%s connectDevice :%s isClick:%s", "|DEVICE|HOME|", model.getDid(), caching));
    // 蓝牙打开时才连
    if (BleUtils.isBluetoothOn()) {
      connect(caching, model);
    } else {
      // With Bluetooth off no connect is tried, and only the loading indicator is hidden.
      getView().hideLoading();
    }
  }

  @Override
  public boolean shouldIntercept(int error, int retry) {
    LogUtils2.logInfo("|DEVICE|HOME| onBleReConnectFailure  errorCode:" + error + " retryCount:" + retry);
    if (WearableApplication.getInstance().isConnected() && WearableApplication.getInstance().isSyncing()) {
      switch (error) {
        case 102:
        case 104:
        case 105:
          return false;
        case 103:
          if (!forceReconnect && retry < 0) {
            return false;
          }
          getView().showReconnectFailed();
          return true;
        default:
          if (retry >= 0) {
            getView().showReconnectRetry();
            return true;
          }
          return false;
      }
    }
    return false;
  }

  public void removeFragment(FragmentManager fm) {
    if (fragmentTag == null) {
      return;
    }
    Fragment fragment = fm.findFragmentByTag(fragmentTag);
    if (fragment != null) {
      // commitNow removes the fragment at once, so a following showDeviceFragment with the same
      // did won't find the old one.
      fm.beginTransaction().remove(fragment).commitNow();
    }
    fragmentTag = null;
  }

  public void disposeQuietly(Disposable subscription) {
    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }
  }

  public void unbindDevice(DeviceModel2 deviceModel) {
    getView().showLoading(false, R.string.ble_lost_device_deleting);
    unbinding = true;
    subscribeObserver(false, deviceModel.unbind(false), new SimpleRequestCallback<CommonResult<DeviceModel.BindOrUnbindRet>>() {

      @Override
      public void onNext(CommonResult<DeviceModel.BindOrUnbindRet> result) {
        // Result codes 0 and -1 both count as a successful unbind; a null result counts as
        // failure.
        boolean unbindSuccess = result != null && (result.code == 0 || result.code == -1);
        getView().showUnbindResult(unbindSuccess);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        // On error the view gets both a failed result and the loading cancel, since onComplete
        // will not follow.
        getView().showUnbindResult(false);
        getView().cancelLoading();
        unbinding = false;
      }

      @Override
      public void onComplete() {
        super.onComplete();
        getView().cancelLoading();
        unbinding = false;
      }
    });
  }

  public void connect(boolean forceReconnect, DeviceModel2 deviceModel) {
    if (deviceModel == null) {
      LogUtils2.logInfo("|DEVICE|HOME| deviceModel is null");
      return;
    }
    // The field only moves to true here; callbacks reset it. startReconnect below still gets the
    // argument, not the field.
    if (forceReconnect) {
      this.forceReconnect = forceReconnect;
    }
    // A connect already under way is not restarted; the view is just put into its connecting
    // state.
    if (deviceModel.isConnecting()) {
      LogUtils2.logInfo("|DEVICE|HOME| deviceModel is connecting");
      onConnectPrepare();
    } else {
      DeviceConnectManager.getInstance().startReconnect(deviceModel, forceReconnect);
    }
  }

  public void rebindDevice(DeviceModel2 deviceModel) {
    getView().showLoading(false, R.string.ble_lost_device_rebinding);
    rebinding = true;
    if (connectTask != null) {
      connectTask.destroy();
    }
    connectTask = new BleDeviceBinder(deviceModel);
    // The binder gets a weak reference, and the connectListener field keeps the listener alive for
    // as long as the presenter.
    connectTask.bind(new WeakReference<>(connectListener));
  }

  public void fetchDeviceStatus(DeviceModel2 deviceModel) {
    deviceModel.fetchDeviceInfo(new ResultCallback<KeyValueRecord>() {
      @Override
      public void onSuccess(KeyValueRecord result) {

      }

      @Override
      public void onError(int error) {
      }
    });
  }

  @Override
  public void destroy() {
    super.destroy();
    DeviceConnectManager.getInstance().removeListener(this);
    // The binder is destroyed too, so its callbacks don't outlive the presenter.
    if (connectTask != null) {
      connectTask.destroy();
    }
  }

  public void clearDisposables() {
    // Dismisses the current dialog, if one is showing, and forgets it; despite the name it touches
    // no subscriptions.
    if (isDialogShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }

  public Observable<Long> delayedConnect() {
    // Emits once after 100 ms, with the presenter's transform applied.
    return transform(Observable.timer(100, TimeUnit.MILLISECONDS));
  }

  public boolean isBusy() {
    return unbinding || rebinding;
  }

  public void loadHealthBanners() {
    addDisposable(transform(HttpHelper.getHealthBanners())
            .subscribe((Consumer<HealthCommonResult>) result -> {
              if (isViewUnavailable()) {
                return;
              }
              // A failed or empty reply leaves the banners as they were; errors in the request are
              // ignored.
              if (result != null && result.isSuccess() && result.data != null) {
                getView().showHealthBanners((HealthBanners) result.data);
              }
            }, throwable -> {
            }));
  }

  public void loadDeviceInfo() {
    subscribeObserver(false, userManager.loadProfile(), new SimpleRequestCallback<ArticleRecord>() {
      @Override
      public void onNext(ArticleRecord result) {
        // A null profile and a failed load both make the view render null.
        if (result != null) {
          getView().renderData(result);
        } else {
          getView().renderData(null);
        }
      }

      @Override
      public void onError(Throwable e) {
        getView().renderData(null);
      }
    });
  }

  private ConnectResultListener connectListener = new ConnectResultListener() {
    @Override
    public void onConnectPrepare() {
    }

    @Override
    public void onConnectSuccess() {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onError(int errorCode) {
      if (connectTask != null) {
        connectTask.destroy();
      }
      if (isViewUnavailable()) {
        return;
      }
      getView().cancelLoading();
      rebinding = false;
      getView().showRebindResult(false);
    }

    @Override
    public void onReady() {
      if (connectTask != null) {
        connectTask.destroy();
      }
      if (isViewUnavailable()) {
        return;
      }
      getView().cancelLoading();
      rebinding = false;
      getView().showRebindResult(true);
    }

    @Override
    public void onConnectRetry(int retryCount) {
      if (connectTask != null) {
        connectTask.destroy();
      }
      if (isViewUnavailable()) {
        return;
      }
      getView().cancelLoading();
      rebinding = false;
      getView().showRebindResult(false);
    }

    @Override
    public void onConnectFailure(int errorCode) {
      if (connectTask != null) {
        connectTask.destroy();
      }
      if (isViewUnavailable()) {
        return;
      }
      getView().cancelLoading();
      rebinding = false;
      getView().showRebindResult(false);
    }
  };

  public void retryLoadDevices() {
    addDisposable(
            DeviceManager.getInstance().requestDevices(new ListCallback<DeviceModel.Device>() {
              @Override
              public void onStatus(int status) {
                super.onStatus(status);
                // With maxRetry 3, status callbacks trigger up to three more requests (four in
                // all); the next status resets the count and updates product config anyway.
                if (retryCount < maxRetry) {
                  retryCount++;
                  retryLoadDevices();
                } else {
                  retryCount = 0;
                  updateProductConfig();
                }
              }

              @Override
              public void onSuccess(List<DeviceModel.Device> data) {
                // A success resets the count, so a later failure again gets three retries.
                retryCount = 0;
                updateProductConfig();
              }
            })
    );
  }

  public void cancelConnect() {
    DeviceConnectManager.getInstance().stopRetry();
  }

  @Override
  public void onBluetoothClosed() {
    if (isViewUnavailable()) {
      return;
    }
    getView().onBluetoothClosed();
  }

  @Override
  public void onConnectFailure(int errorCode) {
    if (isViewUnavailable()) {
      return;
    }
    DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
    // The current device is shown as disconnected before error handling, whatever its type.
    getView().showDeviceState(deviceModel, false);
    // WearOS设备连接失败时进行处理
    if (forceReconnect && deviceModel instanceof WearosDeviceModel) {
      handleBleError(errorCode);
    }

    // 蓝牙设备使用这个方法进行错误拦截
    if (deviceModel instanceof BleDeviceModel) {
      // When the failure is intercepted, auto-reconnect is turned off so the prompt shown to the
      // user isn't overtaken by retries.
      if (shouldIntercept(errorCode, DeviceConnectManager.getInstance().getRetryCount())) {
        DeviceConnectManager.getInstance().setAutoReconnect(false);
      }
    }
    // The user's attempt has ended; later automatic failures are not treated as forced.
    forceReconnect = false;
  }

  @Override
  public void onConnectPrepare() {
    if (isViewUnavailable()) {
      return;
    }
    getView().showConnecting();
  }

  @Override
  public void onConnectSuccess() {
    if (isViewUnavailable()) {
      return;
    }
    // Any connect-fail dialog still showing is dismissed once a connection succeeds.
    clearDisposables();
    forceReconnect = false;
    getView().showDeviceState(DeviceManager.getInstance().getCurrentDevice(), true);
  }
}
