/*
 * initView wires the empty prompt, the bound-device container and the banner list, then calls
 * reload and subscribes to device switches. reload is the single refresh path, reached again from
 * new intents, switch notifications, bind, unbind and removal results and a successful rebind. It
 * reads the current device from DeviceManager, always has the presenter remove the child device
 * page first, then either shows the empty prompt or shows the device page, starts a connection and
 * loads its state.
 */
package app.home.device;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.wearable.http.resp.health.HealthBanners;
import com.xiaomi.wearable2.R;

import java.io.Serializable;

import app.bluetooth.connect.DeviceManager;
import app.bluetooth.connect.DeviceSwitchNotifier;
import app.config.mvp.MvpFragment;
import app.network.callback.StringCallback;
import device.base.DeviceModel2;
import device.sync.DeviceEventBus;

/**
 * The Device tab: shows the page of the current device (chosen by HomePresenter from the model's
 * fragment class) under the health banners, or an add-device prompt when no device is bound. It
 * follows a switch, bind or unbind (DeviceSwitchNotifier), and syncs the current device when it
 * connects and when the tab shows.
 */
@EventSubscriber
public class HomeFragment extends MvpFragment<HomeView, HomePresenter> implements HomeView, HomeStatusListener {

    private View emptyView;
    private View container;
    private BannerAdapter bannerAdapter;
    /**
     * Held in a field so onDestroyView removes the same instance it added; the switched id is
     * ignored because reload reads the current device itself.
     */
    private final StringCallback switchListener = did -> reload();

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_home_device;
    }

    @Override
    protected void initView(View rootView) {
        emptyView = rootView.findViewById(R.id.home_empty_layout);
        container = rootView.findViewById(R.id.home_bind_container);
        rootView.findViewById(R.id.home_add_device_btn).setOnClickListener(v -> gotoPage(AddDeviceFragment.class, null));
        RecyclerView bannerList = rootView.findViewById(R.id.home_banner_list);
        bannerList.setLayoutManager(new LinearLayoutManager(getContext()));
        bannerAdapter = new BannerAdapter(getContext(), null);
        bannerList.setAdapter(bannerAdapter);
        reload();
        presenter.loadHealthBanners();
        DeviceSwitchNotifier.getInstance().addListener(switchListener);
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected HomeView createView() {
        return this;
    }

    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        reload();
    }

    @Override
    public void reload() {
        DeviceModel2 current = DeviceManager.getInstance().getCurrentDevice();
        // Runs before the null check, so the previous device page is removed whether the next
        // state is the empty prompt or another device's page.
        presenter.removeFragment(getChildFragmentManager());
        if (current == null) {
            showEmptyState();
            return;
        }
        hideEmptyState();
        presenter.showDeviceFragment(getChildFragmentManager(), current);
        presenter.connectDevice(true, current);
        presenter.loadDeviceState(current);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the presenter is destroyed stops a late switch from calling reload
        // on a torn-down presenter.
        DeviceSwitchNotifier.getInstance().removeListener(switchListener);
        presenter.destroy();
        super.onDestroyView();
    }

    /**
     * The first show has just started connecting the device (reload); its connect event syncs it.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // Later shows sync directly, since only the first one follows reload's connection attempt.
        if (!isFirstVisible) {
            syncCurrentDevice();
        }
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only a change to connected triggers a sync; other events stop at the base handler.
        if (event instanceof ConnectStatusChangeEvent && ((ConnectStatusChangeEvent) event).isConnected()) {
            syncCurrentDevice();
        }
    }

    private void syncCurrentDevice() {
        DeviceModel2 current = DeviceManager.getInstance().getCurrentDevice();
        if (current != null) {
            DeviceEventBus.getInstance().syncIfDue(current);
        }
    }

    /**
     * Left empty: banners arrive through showHealthBanners and the device page through reload.
     */
    @Override
    public void renderData(ArticleRecord data) {
    }

    @Override
    public void showRebindResult(boolean success) {
        // Toasts either way, but only success reloads, so a failed rebind keeps the current page.
        ToastUtil.showShortSafe(success ? R.string.common_set_success : R.string.common_set_error);
        if (success) {
            reload();
        }
    }

    @Override
    public void showReconnectRetry() {
        ToastUtil.showShortSafe(R.string.device_status_connecting);
    }

    @Override
    public void showReconnectFailed() {
        ToastUtil.showShortSafe(R.string.common_hint_device_connect_failed);
    }

    @Override
    public void showDeviceState(DeviceModel2 deviceModel, boolean success) {
    }

    @Override
    public void showConnecting() {
    }

    @Override
    public void showUnbindResult(boolean success) {
        // Success shares the reload used for removals; failure only toasts and leaves the page as
        // it is.
        if (success) {
            onUnbindSuccess();
        } else {
            ToastUtil.showShortSafe(R.string.common_hint_request_failed);
        }
    }

    @Override
    public void showDeviceDeleted() {
        onDeviceRemoved();
    }

    @Override
    public void showEmptyList() {
        showEmptyState();
    }

    @Override
    public boolean isListVisible() {
        // False before initView has run, while container is still null, as well as while the empty
        // prompt shows.
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideLoading() {
        cancelLoading();
    }

    @Override
    public void showHealthBanners(HealthBanners data) {
        // Replaces the banner rows wholesale; data must not be null, since its list is read
        // directly.
        bannerAdapter.updateData(data.list);
    }

    @Override
    public void showDeviceFlag(boolean result, Serializable tag) {
    }

    @Override
    public void onBluetoothClosed() {
    }

    @Override
    public void onDeviceRemoved() {
        reload();
    }

    @Override
    public void showEmptyState() {
        // emptyView and container always flip together, so exactly one of them is visible; both
        // need initView to have run.
        emptyView.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyState() {
        emptyView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindSuccess() {
        reload();
    }

    @Override
    public void onUnbindSuccess() {
        reload();
    }

    @Override
    public void refreshBanners() {
        presenter.loadHealthBanners();
    }
}
