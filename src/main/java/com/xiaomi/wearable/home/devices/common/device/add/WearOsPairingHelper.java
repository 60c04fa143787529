/*
 * Finds Wear OS watches that the phone has bonded over Bluetooth but the app has not stored, and
 * walks the user through adding one. showUnregisteredBoundDevice shows a dialog for the first such
 * watch. When the network is up, the dialog's link swaps it for a searching dialog and registers
 * this helper with DeviceManager as a node listener. onNodeFound then registers it as the bind
 * listener for that node, and onBound or onBindFailed closes the searching dialog, then either
 * switches to the new device or shows a toast. Both dialog fields are cleared when their dialogs
 * finish dismissing, and onNodeFound relies on that to ignore nodes once searching is over.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.wearable.Node;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.xiaomi.wearable.common.util.LogUtils2;
import app.bluetooth.core.BleBridge;
import product.cache.ProductCache;
import app.bluetooth.connect.DeviceManager;
import app.bluetooth.connect.DeviceSwitchNotifier;
import app.wearos.binder.NodeBindManager.BindCallback;
import app.wearos.binder.NodeBindManager.NodeFoundCallback;
import device.base.SyncTarget;

public class WearOsPairingHelper implements NodeFoundCallback, BindCallback {
    /**
     * Weak references handed to DeviceManager. They are kept here so the same reference is reused
     * on each registration while it still points to this helper.
     */
    private WeakReference<NodeFoundCallback> deviceListenerRef;
    private WeakReference<BindCallback> bindListenerRef;
    private MLAlertDialog pairedDialog;
    private MLAlertDialog searchingDialog;

    private View createPairedDeviceView(final Activity activity, final String deviceImage,
                                        final BluetoothDevice bluetoothDevice) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_find_paired_device, null);
        ImageView deviceImg = view.findViewById(R.id.dialog_device_imageView);
        TextView wearOsProcessing = view.findViewById(R.id.dialog_passed_wearos_process_tv);
        ((TextView) view.findViewById(R.id.dialog_paird_device_name_tv)).setText(bluetoothDevice.getName());
        ImageLoader.loadImage(deviceImg, deviceImage, R.drawable.icon_default_device_big);
        wearOsProcessing.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wearOsProcessing.getPaint().setAntiAlias(true);
        // The lambda reads pairedDialog when clicked, so it dismisses whichever paired dialog is
        // current at that moment.
        RxClickHelper.subscribeDebouncedClicks(view.findViewById(R.id.dialog_known_btn), o -> dismissDialog(pairedDialog));
        RxClickHelper.subscribeDebouncedClicks(view.findViewById(R.id.dialog_passed_wearos_process_tv), o -> {
            // Without a network, the tap only shows a toast and the paired dialog stays open.
            if (!NetworkUtils.isConnected(activity)) {
                ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
                return;
            }
            // Order matters: the paired dialog closes before the searching dialog opens, and the
            // listener is registered after searchingDialog is set, because onNodeFound ignores
            // nodes while that field is null.
            dismissDialog(pairedDialog);
            showSearchingDialog(activity);
            registerDeviceListener();
        });
        return view;
    }

    private void showSearchingDialog(Activity activity) {
        // Closes any earlier searching dialog first, so a new one does not open over it.
        dismissDialog(searchingDialog);
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_finding_wearos_paired_device, null);
        searchingDialog = new MLAlertDialog.Builder(WearableApplication.getInstance().getActivity())
                .setHint(activity.getString(R.string.device_searching))
                .setCancelable(false)
                .setGravity(81)
                .setCustomViewOnly(view)
                .setDismissListener(new MLAlertDialog.DismissListener() {
                    @Override
                    public void onPreDismiss() {

                    }

                    @Override
                    public void onPostDismiss() {
                        // Detaches the inflated view from its parent after dismissal, and clears
                        // the field so later callbacks treat searching as finished.
                        ViewGroup group = (ViewGroup) view.getParent();
                        if (null != group) {
                            group.removeAllViews();
                        }
                        searchingDialog = null;
                    }
                })
                .setPositiveButton(R.string.common_cancel, null).create();
        searchingDialog.show();
    }

    private void showPairedDeviceDialog(BluetoothDevice bluetoothDevice, String deviceImage) {
        Activity activity = WearableApplication.getInstance().getActivity();
        final View view = createPairedDeviceView(activity, deviceImage, bluetoothDevice);
        // Any earlier paired dialog is closed, so only the new one is tracked in pairedDialog.
        dismissDialog(pairedDialog);
        pairedDialog = new MLAlertDialog.Builder(WearableApplication.getInstance().getActivity())
                .setGravity(81)
                .setCancelable(false)
                .setCustomViewOnly(view)
                .setDismissListener(new MLAlertDialog.DismissListener() {
                    @Override
                    public void onPreDismiss() {

                    }

                    @Override
                    public void onPostDismiss() {
                        ViewGroup group = (ViewGroup) view.getParent();
                        if (null != group) {
                            group.removeAllViews();
                        }
                        pairedDialog = null;
                    }
                }).create();
        pairedDialog.show();
    }

    private void dismissDialog(MLAlertDialog dialog) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Matches a bonded device against scan results by exact MAC string: a bean with "AA:BB"
     * matches the address "AA:BB" but not "aa:bb". A null or empty list never matches.
     */
    private boolean isDeviceInList(List<ScanDeviceBean> deviceList, BluetoothDevice physicDevice) {
        if (null == deviceList || deviceList.isEmpty()) {
            return false;
        }
        for (ScanDeviceBean bean : deviceList) {
            if (bean.getDevice().getMac().equals(physicDevice.getAddress())) {
                return true;
            }
        }
        return false;
    }

    private void registerDeviceListener() {
        // A new reference is made only when none exists or its referent is gone; otherwise the
        // existing one is registered again.
        if (null == deviceListenerRef || null == deviceListenerRef.get()) {
            deviceListenerRef = new WeakReference<>(this);
        }
        DeviceManager.getInstance().registerDeviceListener(deviceListenerRef);
    }

    private void registerBindListener(Node node) {
        if (null == bindListenerRef || null == bindListenerRef.get()) {
            bindListenerRef = new WeakReference<>(this);
        }
        DeviceManager.getInstance().registerConnectListener(node.getId(), false, bindListenerRef);
    }

    /**
     * Closes both dialogs; a null field is skipped.
     */
    void dismissAllDialogs() {
        dismissDialog(pairedDialog);
        dismissDialog(searchingDialog);
    }

    @Override
    public void onNodeFound(Node node) {
        // A null searchingDialog means none is open, so the node is ignored and no bind listener
        // is registered.
        if (null == searchingDialog) {
            return;
        }
        if (null != node) {
            // search success
            if (searchingDialog.isShowing()) {
                // The title changes only while the dialog is on screen, but the bind listener is
                // registered either way.
                searchingDialog.setTitle(R.string.device_bind_adding);
            }
            registerBindListener(node);
        }
    }

    void showUnregisteredBoundDevice(List<ScanDeviceBean> bleDeviceList) {
        List<ScanDeviceBean> filterList = null;
        // The scan list is copied; a null or empty list leaves filterList null, so no bonded
        // device is excluded.
        if (null != bleDeviceList && !bleDeviceList.isEmpty()) {
            filterList = new ArrayList<>(bleDeviceList);
        }
        Set<BluetoothDevice> bondedDevices = BleBridge.getInstance().getBondedDevices();
        if (null == bondedDevices) {
            return;
        }
        StringBuilder log = new StringBuilder("findNotRegisteredBoundDevice:");
        // Example: bonded device A is in the scan list, B is a stored Wear OS watch and C is an
        // unstored one, so A and B are skipped and the dialog shows C.
        for (BluetoothDevice device : bondedDevices) {
            if (null == device || null == device.getName() || null == device.getAddress()) {
                continue;
            }
            if (isDeviceInList(filterList, device)) {
                continue;
            }
            String namePrefix = device.getName();
            // The full device name is looked up as the Bluetooth name prefix.
            ProductModel.Product product = ProductCache.getInstance().getProductByBltPrefix(namePrefix);
            if (product != null && product.isWearOs()) {
                if (null != DeviceManager.getInstance().getStoredDevice(device.getAddress())) {
                    continue;
                }
                LogUtils2.logInfo("|DEVICE|" + log.append(device.getName()).append("_").append(device.getAddress()).append("\n"));
                showPairedDeviceDialog(device, product.bigIcon);
                // Only the first matching watch gets a dialog; the loop ends here, so the log
                // holds just that one entry.
                return;
            }
        }
    }

    /**
     * Closes the searching dialog before switching the app to the newly bound device.
     */
    @Override
    public void onBound(@NonNull SyncTarget deviceModel) {

        // bind success
        dismissDialog(searchingDialog);

        // switch to new device
        DeviceSwitchNotifier.getInstance().switchToDevice(deviceModel);

    }

    /**
     * True only when a bonded device's address equals the given string exactly; null entries are
     * skipped, and a null bonded set gives false.
     */
    public boolean isBondedAddress(String scanAddress) {
        Set<BluetoothDevice> bondedDevices = BleBridge.getInstance().getBondedDevices();
        if (null == bondedDevices) {
            return false;
        }
        for (BluetoothDevice device : bondedDevices) {
            if (null == device || null == device.getAddress()) {
                continue;
            }
            if (device.getAddress().equals(scanAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the searching dialog and shows a short failure toast.
     */
    @Override
    public void onBindFailed(int code) {
        // bind failed
        dismissDialog(searchingDialog);
        ToastUtil.showShortSafe(R.string.device_add_failed);
    }
}
