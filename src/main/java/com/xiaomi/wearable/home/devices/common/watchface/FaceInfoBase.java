/*
 * Base screen that shows one watch face and lets the user install or apply it on the current
 * device. onCreate reads the face bean and the source flag from the arguments and gets the current
 * device from DeviceManager, and goes back if the face or the device is missing. initView then
 * fills in the name, the button labels and the preview from that state, so it depends on onCreate
 * having set watchFace. The fragment serves as its own WatchFaceCallback view for a
 * FaceInfoPresenter, and most callbacks pass straight to WatchFaceHelper. isFaceSet is shared
 * state: it is read from FaceUtil at start, OR-ed with each face result and read again after a
 * successful switch.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.common.watchface.control.WatchFaceCallback;
import com.xiaomi.wearable.home.devices.common.watchface.control.WatchFaceHelper;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceSetEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceInfoPresenter;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceInfoView;
import com.xiaomi.wearable.http.resp.face.FaceDetailResp;
import com.xiaomi.wearable2.R;

import org.greenrobot.eventbus.EventBus;

import proto.payload.Messages2;
import app.config.mvp.BaseMvpTitleBarFragment;
import app.config.mvp.PresenterUtils;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public abstract class FaceInfoBase extends BaseMvpTitleBarFragment<WatchFaceCallback, FaceInfoPresenter> implements WatchFaceCallback, View.OnClickListener {

    /**
     * Argument key for the Serializable WatchFace; when it is absent, onCreate shows an
     * unknown-error toast and goes back.
     */
    public static final String KEY_FACE_BEAN = "face_bean";
    /**
     * Argument key for the source flag; only FROM_PHOTO makes fromPhoto true, and a missing key
     * reads as FROM_DEFAULT.
     */
    public static final String KEY_FACE_FROM = "face_from";
    public static final int FROM_PHOTO = 11;
    public static final int FROM_DEFAULT = 22;

    /**
     * Current device, set in onCreate; applyFace and refreshWatchPreview use it without a null
     * check, so they rely on onCreate having gone back when it was null.
     */
    protected DeviceModel2 device;
    @BindView(R.id.mImageView)
    FaceInfoView mImageView;
    @BindView(R.id.bg)
    ImageView mWatchImageView;
    @BindView(R.id.mNameView)
    TextView mNameView;
    @BindView(R.id.mButton1)
    TextView mButton1;
    @BindView(R.id.mButton2)
    TextView mButton2;
    protected WatchFace watchFace;
    /**
     * True once the face is on the device; initView uses it to choose between the use label and
     * the download-install label.
     */
    protected boolean isFaceSet;
    /**
     * isPhotoSupported starts true, and onCreate replaces it with device.isWearOs() once both the
     * arguments and the device are present.
     */
    protected boolean fromPhoto, isPhotoSupported = true;
    private static final String TAG = "FaceInfoBase";

    @Override
    public void onFaceDetail(FaceDetailResp resp) {
        WatchFaceHelper.showFaceDetail(this, resp);
    }

    @Override
    public void onFaceResult(boolean success, int from, Messages2.Setting setting) {
        // The OR keeps the flag true once any result has succeeded; a later failure does not clear
        // it.
        isFaceSet |= success;
        WatchFaceHelper.setFaceStateWithCallback(this, success, from, setting);
    }

    /**
     * Results come through the face callbacks above; the presenter renders nothing directly.
     */
    @Override
    public void renderData(Object data) {
    }

    @Override
    public void onFaceChanged(boolean success, int fromType) {
        WatchFaceHelper.setFaceState(this, success, fromType);
    }

    @Override
    public void onProgress(int i) {
        WatchFaceHelper.notifyProgress(this, i);
    }

    @Override
    public void onErrorCode(int code) {
        WatchFaceHelper.notifyError(this, code);
    }

    public void onError(Object msg) {
        PresenterUtils.bindView(this, msg);
    }

    @Override
    public void onSwitchChanged(boolean ok) {
        // Returns early when isInValid() reports the fragment unusable, so no views are touched.
        if (isInValid()) {
            return;
        }

        LogUtils2.logInfo(TAG, "onFaceSet: " + ok);
        // Loading is cleared for both outcomes, which ends the spinner that applyFace showed.
        cancelLoading();

        if (ok) {
            // Disabling the button on success stops the face that is now current from being
            // applied again.
            mButton1.setEnabled(false);
            FaceUtil.changeCurrentFace(watchFace);
            // Reads the installation state again after changeCurrentFace instead of assuming it is
            // true.
            isFaceSet = FaceUtil.isInstalled(watchFace.id);
            // FaceSetEvent makes subscribers such as FaceTabListFragment redraw their face items.
            EventBus.getDefault().post(new FaceSetEvent());
            showToastMsg(R.string.common_set_success);
        } else {
            ToastUtil.showShortSafe(R.string.common_set_error);
        }
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.device_clock_dial_management);
        // Reads watchFace.id, so onCreate must already have stored the face from the arguments.
        isFaceSet = FaceUtil.isInstalled(watchFace.id);
        mNameView.setText(watchFace.name);
        mButton1.setText(isFaceSet ? R.string.common_use : R.string.common_download_install);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        // The second button is shown only when FaceUtil.canRemove allows it for this face.
        mButton2.setVisibility(FaceUtil.canRemove(watchFace) ? View.VISIBLE : View.GONE);
        refreshWatchPreview();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        device = DeviceManager.getInstance().getCurrentDevice();
        // A missing bundle or face bean ends the screen with an unknown-error toast; the device
        // check below runs only when the bean is present.
        if (arguments == null || arguments.getSerializable(KEY_FACE_BEAN) == null) {
            ToastUtil.showShortSafe(R.string.common_hint_unkonwn_error);
            goBack();
        } else {
            if (device == null) {
                ToastUtil.showShortSafe(R.string.common_hint_device_removed);
                goBack();
                return;
            }
            watchFace = (WatchFace) arguments.getSerializable(KEY_FACE_BEAN);
            // Example: KEY_FACE_FROM = 11 makes fromPhoto true; 22 or an absent key makes it
            // false.
            fromPhoto = arguments.getInt(KEY_FACE_FROM, FROM_DEFAULT) == FROM_PHOTO;
            isPhotoSupported = device.isWearOs();
        }
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected FaceInfoPresenter createPresenter() {
        return new FaceInfoPresenter();
    }

    @Override
    protected WatchFaceCallback createView() {
        return this;
    }

    /**
     * Asks DeviceManager about the current device, whereas applyFace tests the stored model's
     * isConnected(); shows a toast when it is not connected.
     */
    protected boolean checkDeviceConnected() {
        if (DeviceManager.getInstance().isCurrentConnected()) {
            return true;
        } else {
            ToastUtil.showShortSafe(R.string.device_current_not_connected);
            return false;
        }
    }

    protected void applyFace() {
        // When the device is disconnected, a dialog appears: its confirm button dismisses it and
        // launches MainActivity, and its cancel button only dismisses it.
        if (!device.isConnected()) {
            new MLAlertDialog.Builder(mActivity)
                    .setHint(R.string.common_hint_device_connect_failed)
                    .setTitle2(R.string.common_hint_device_connect_check)
                    .setNegativeButton(R.string.common_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        MainActivity.launch(null, null);
                    })
                    .setPositiveButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                    .create().show();
        } else {
            // The loading stays up until onSwitchChanged cancels it.
            showLoading(false, R.string.common_is_setting);
            // The stored face id goes through FaceUtil.resolveFaceId before the presenter receives
            // it.
            presenter.setFaceId(FaceUtil.resolveFaceId(watchFace.id));
        }
    }

    protected void refreshWatchPreview() {
        // Loads the device image into the background view, then draws the face icon into the
        // preview view.
        ImageLoader.loadDeviceImage(mWatchImageView, device, 2);
        FaceUtil.loadFaceIcon(watchFace, mImageView, true);
    }

}
