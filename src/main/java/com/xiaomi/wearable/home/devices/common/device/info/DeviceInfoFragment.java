/*
 * Shows the current device's details and lets the user unbind it, revoke authorization, or open
 * its privacy and license pages. initView fills the screen from the cached watch record, or from
 * the device model when nothing is cached. It then asks DeviceInfoPresenter for a fresh record,
 * which arrives through showDeviceRecord. Unbind and revoke are confirmed in dialogs and carried
 * out by the presenter, whose result returns through onUnbindResult or onUnbindError.
 * onUnbindResult reaches onUnbindSucceeded at once for code 0, or through a completion dialog for
 * any other code.
 */
package com.xiaomi.wearable.home.devices.common.device.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.db.table.KeyValueRecord;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.DialogClickWrapper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.start.region.RegionHelper;
import com.xiaomi.wearable2.R;

import com.xiaomi.wearable.common.util.LogUtils2;
import app.config.server.WebUrlProvider;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.config.mvp.MvpFragment;
import app.config.mvp.PresenterUtils;
import app.watch.store.WatchInfoStore;

public class DeviceInfoFragment extends MvpFragment<DeviceInfoView, DeviceInfoPresenter> implements
        DeviceInfoView {
    @BindView(R.id.watch_info_titlebar)
    TitleBar titleBar;
    @BindView(R.id.device_model_view)
    SetRightArrowView modelView;
    @BindView(R.id.device_version_view)
    SetRightArrowView versionView;
    @BindView(R.id.device_serial_number_view)
    SetRightArrowView serialNumberView;
    @BindView(R.id.device_name_tv)
    TextView watchNameTV;
    @BindView(R.id.device_imageview)
    ImageView deviceImageView;
    @BindView(R.id.device_mac_view)
    SetRightArrowView deviceMacView;
    @BindView(R.id.device_delete_btn)
    TextView deleteBtn;
    @BindView(R.id.device_privacy_view)
    SetRightArrowView devicePrivacyView;
    @BindView(R.id.device_revoke_authorization_btn)
    TextView revokeAuthorizationBtn;
    @BindView(R.id.device_user_agreement)
    SetRightArrowView deviceUserAgreement;
    /**
     * Set when the completion dialog is first built and never reset, so at most one such dialog
     * appears per fragment instance.
     */
    private MLAlertDialog unbindDialog;
    /**
     * The current device captured in initView; every handler here assumes it is non-null.
     */
    private DeviceModel2 device;

    /**
     * Wear OS devices get a fixed suffix appended to the shown version; other devices show it
     * unchanged.
     */
    private void setVersionText(String version) {
        if (device.isWearOs()) {
            version += "_android_91";
            versionView.setRightValue(version);
        } else {
            versionView.setRightValue(version);
        }
    }

    private void showUnbindSuccessDialog(String title) {
        if (unbindDialog != null) {
            return;
        }
        // The dialog's only button runs onUnbindSucceeded, so even a nonzero result code still
        // ends with the device removed.
        DialogClickWrapper listener = DialogClickWrapper.create((dialog, which) -> onUnbindSucceeded());
        unbindDialog = new MLAlertDialog.Builder(mActivity)
                .setHint(getString(R.string.device_unbind_success))
                .setTitle3(title)
                .setNegativeButton(R.string.common_complete, listener)
                .setCancelable(false)
                .setAccentColor(80)
                .create();
        unbindDialog.show();
        // The wrapper receives the dialog only after create, because the listener must be handed
        // to the builder before the dialog exists.
        listener.setDialog(unbindDialog);
    }

    private void onUnbindSucceeded() {
        // The device is removed before the validity check, so it is dropped even when the fragment
        // is no longer usable; only the relaunch is skipped.
        DeviceManager.getInstance().removeDevice(device.getDid());
        if (isInValid()) {
            return;
        }
        MainActivity.launch("wear.action.SWITCH_DEVICE", null);
    }

    @Override
    public void showDeviceRecord(KeyValueRecord record) {
        // A null record changes nothing, leaving the values from refreshDeviceInfo in place.
        if (record != null) {
            setVersionText(record.note);
            serialNumberView.setRightValue(record.extra);
            // An empty or null value falls back to the device's own model.
            modelView.setRightValue(
                    TextUtils.isEmpty(record.value) ? device.getModel() : record.value);
        }
    }

    @Override
    public void renderData(Object event) {
        PresenterUtils.bindView(this, event);
    }

    @Override
    public void onUnbindResult(int code) {
        // Loading is dismissed before either outcome is shown.
        cancelLoading();
        LogUtils2.logInfo("|DEVICE|onUnBindSuccess,DataLayer:code=" + code);
        // Code 0 finishes at once; any other code, such as a Wear OS watch-face query error, first
        // shows the completion dialog with a Wear OS alert title.
        if (code == 0) {
            onUnbindSucceeded();
        } else {
            showUnbindSuccessDialog(getString(R.string.wearos_watch_unbind_alert));
        }
    }

    @Override
    public void onUnbindError(boolean revoke) {
        cancelLoading();
        // revoke picks which failure message appears, matching the action the user confirmed.
        showToastMsg(getString(
                revoke ? R.string.revoke_authorization_failed : R.string.device_unbind_failed));
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        device = DeviceManager.getInstance().getCurrentDevice();
        // The screen cannot work without a current device, so a missing one fails fast here.
        if (device == null) {
            throw new IllegalArgumentException("deviceModel is null");
        }
        devicePrivacyView.setVisibility(View.VISIBLE);
        // The revoke button is only made visible here, in legacy regions; nothing in this class
        // hides it.
        if (RegionHelper.isLegacyRegion()) {
            revokeAuthorizationBtn.setVisibility(View.VISIBLE);
        }
        // Unbinding is offered when the device supports it or runs Wear OS.
        deleteBtn.setVisibility(device.supportsUnbind() || device.isWearOs() ? View.VISIBLE : View.GONE);
        watchNameTV.setText(device.getName());
        deviceMacView.setRightValue(device.getMac());
        ImageLoader.loadDeviceImage(deviceImageView, device, 2);
        // Cached values are shown first; the presenter's fetch may overwrite them if it succeeds.
        refreshDeviceInfo();
        presenter.loadDeviceRecord(device);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_watch_info;
    }

    @Override
    protected void setListener() {
        super.setListener();
        RxClickHelper.subscribeDebouncedClicks(deleteBtn, view -> {
            DialogClickWrapper listener = DialogClickWrapper
                    .create((dialog, which) -> presenter.unbindDevice(false));
            MLAlertDialog dialog = new MLAlertDialog.Builder(mActivity)
                    .setHint(R.string.device_unbind)
                    .setTitle3(getString(R.string.device_is_unbind))
                    .setPositiveButton(R.string.common_cancel, null)
                    .setNegativeButton(R.string.device_unbind_action, listener)
                    .setAccentColor(80)
                    .create();
            dialog.show();
            listener.setDialog(dialog);
        });
        RxClickHelper.subscribeDebouncedClicks(devicePrivacyView, view -> {
            // Both web pages are built from the current locale tag and the device model.
            SessionManager.getInstance().openWebPage(mActivity,
                    getString(R.string.privacy_agreement),
                    WebUrlProvider.getPrivacyPolicyUrl(LocaleUtils.getLocaleTag(), device.getModel()));
        });
        RxClickHelper.subscribeDebouncedClicks(revokeAuthorizationBtn, view -> {
            DialogClickWrapper listener = DialogClickWrapper
                    .create((dialog, which) -> presenter.unbindDevice(true));
            MLAlertDialog dialog = new MLAlertDialog.Builder(requireContext())
                    .setHint(R.string.revoke_authorization_dialog_title)
                    .setCancelable(false)
                    .setTitle2(R.string.revoke_authorization_dialog_content)
                    .setNegativeButton(R.string.common_confirm, listener)
                    .setPositiveButton(R.string.common_cancel, null)
                    .create();
            dialog.show();
            listener.setDialog(dialog);
        });
        RxClickHelper.subscribeDebouncedClicks(deviceUserAgreement, view -> {
            SessionManager.getInstance().openWebPage(mActivity,
                    getString(R.string.common_device_user_agreement),
                    WebUrlProvider.getLicenseUrl(LocaleUtils.getLocaleTag(), device.getModel()));
        });
    }

    @Override
    protected DeviceInfoPresenter createPresenter() {
        return new DeviceInfoPresenter();
    }

    @Override
    protected DeviceInfoView createView() {
        return this;
    }

    private void refreshDeviceInfo() {
        // Looks up the record cached under the device id; without one, the model and firmware
        // version come from the device itself and the serial number stays unset.
        KeyValueRecord record = WatchInfoStore.findWatchInfo(device.getDid());
        if (record != null) {
            showDeviceRecord(record);
        } else {
            modelView.setRightValue(device.getModel());
            setVersionText(device.getDeviceInfo().firmwareVersion);
        }
    }
}
