/*
 * Relays string messages between the phone and a watch over a device session. setDevice must run
 * first: it binds the session and registers this object for response type 9, whose string values
 * go to EsimMessageDispatcher. dispatch sends strings as kind-9 payloads and blocks until the send
 * reports. destroy unregisters and drops the session, and setDevice calls it when the device or
 * its Wear OS eid changes. registerListener checks a stored camera privacy flag and asks through a
 * dialog when it is unset.
 */
package app.esim;

import android.annotation.SuppressLint;

import com.garvidor.wear.watch.utls.BleConnectionManager;
import com.garvidor.wear.watch.utls.EsimMessageDispatcher;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.log.Logger2;
import app.prefs.LoginHelper;
import app.wear.transport.DeviceConnection;
import app.wearos.WearosDeviceModel;
import device.base.DeviceModel2;
import proto.payload.PayloadProto.Payload;
import proto.payload.StringHolder;

import org.jetbrains.annotations.NotNull;

public class EsimPresenter extends BleConnectionManager implements DeviceConnection.ResponseListener2 {
    /**
     * dispatch returns 0 when the send callback reports ok and -1 otherwise, including when no
     * session is bound.
     */
    private static final int SUCCESS_CODE = 0;
    private static final int FAILURE_CODE = -1;

    /**
     * No bound device means no change, so the first setDevice never calls destroy. Wear OS devices
     * also count as changed when no eid is cached or the eid differs, even if equals holds.
     */
    private boolean isDeviceChanged(DeviceModel2 newDevice) {
        if (device == null) {
            return false;
        }
        if (newDevice instanceof WearosDeviceModel) {
            if (!device.equals(newDevice)){
                return true;
            }
            if (cachedEid == null) {
                return true;
            }

            return !cachedEid.equals(((WearosDeviceModel) newDevice).getEid());
        } else {
            return !device.equals(newDevice);
        }
    }

    // 将data发送到手表端，并同步等待发送结果
    @Override
    public int dispatch(String data) {
        if (apiCall == null) {
            Logger2.log(String.format("%s%s transmitData:apiCall==null", LOG_TAG, data));
            return FAILURE_CODE;
        }
        // New flag per call, set only by the send callback and read once the latch opens.
        transmitResult = new AtomicBoolean(false);
        Payload payload = new Payload();
        payload.kind = 9;
        payload.count = 0;
        payload.setValueTypeEleven((new StringHolder.StringValue()).setStringValue(data));

        // The callback counts down on every outcome, so await returns once the send reports; the
        // calling thread stays blocked until then.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        apiCall.sendPacket(payload, false, result -> {
            if (result != null && result.isOk()) {
                transmitResult.set(true);
            }
            countDownLatch.countDown();
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // The flag is still read after an interruption, so the call reports failure unless the
            // callback had already set it.
            e.printStackTrace();
        }
        if (transmitResult.get()) {
            Logger2.log("|DEVICE|ESIM|transmitData success");
            return SUCCESS_CODE;
        } else {
            Logger2.log("|DEVICE|ESIM|transmitData failure");
            return FAILURE_CODE;
        }
    }

    // 接收手表端发送过来的数据
    @SuppressLint("DefaultLocale")
    @Override
    public void onResponse(int code, Payload packet) {
        if (packet != null && packet.getValueTypeEleven() != null) {
            // 分发手表端发送过来的数据
            EsimMessageDispatcher.dispatchMessage(packet.getValueTypeEleven().getStringValue());
        } else {
            Logger2.log(String.format("%s onReceive type:%d packet.getLpa() ==null", LOG_TAG, code));
        }
    }

    /**
     * destroy runs before the new eid and device are stored, so the old session's listener is
     * removed first; a device without a session ends in IllegalStateException.
     */
    public void setDevice(@NotNull DeviceModel2 device) {
        if (isDeviceChanged(device)) {
            destroy();
        }
        if (device instanceof WearosDeviceModel) {
            cachedEid = ((WearosDeviceModel) device).getEid();
        }
        this.device = device;
        apiCall = device.getSession();
        if (apiCall == null) {
            throw new IllegalStateException("api call is need to be initial");
        }
        // 注册监听手表端发送的类型为9的数据
        apiCall.addResponseListener(9, this);
    }

    @Override
    public boolean isAvailable() {
        return device != null && this.device.isConnected();
    }

    /**
     * Returns true at once when the flag is set; otherwise it shows the dialog and returns false,
     * and the user's choice arrives later through the callback, or is dropped if the reference is
     * null or cleared.
     */
    @Override
    public boolean registerListener(final WeakReference<PrivacyCallback> weakReference) {
        // 若已经同意隐私权则直接返回
        if (LoginHelper.isPrivacyCamera()) {
            return true;
        } else {
            // 隐私权弹窗， false：不同意隐私权，true：同意隐私权
            PermissionHelper.getInstance().showCameraDialog(WearableApplication.getInstance().getActivity(), new PermissionHelper.PermissionCallback() {
                @Override
                public void onReject() {
                    if (weakReference != null) {
                        PrivacyCallback privacyCallback = weakReference.get();
                        if (privacyCallback != null) {
                            privacyCallback.onStateChanged(false);
                        }
                    }
                }

                @Override
                public void onAllow() {
                    // Stored before notifying, so later calls return true without a dialog even
                    // when no callback receives this result.
                    LoginHelper.setPrivacyCamera(true);
                    if (weakReference != null) {
                        PrivacyCallback privacyCallback = weakReference.get();
                        if (privacyCallback != null) {
                            Logger2.log("|DEVICE|ESIM|onCheckCameraPrivacyResult:true");
                            privacyCallback.onStateChanged(true);
                        }else {
                            Logger2.log("|DEVICE|ESIM|onCheckCameraPrivacyResult:privacyCallback==null");
                        }
                    }else {
                        Logger2.log("|DEVICE|ESIM|onCheckCameraPrivacyResult:weakReference==null");
                    }

                }
            });

            return false;
        }
    }

    // 销毁对象
    public void destroy() {
        // Clears device too, so isAvailable reports false afterwards; cachedEid is kept for the
        // next comparison.
        BleConnectionManager.reset();
        if (apiCall != null) {
            apiCall.removeResponseListener(9, this);
            apiCall = null;
            Logger2.log("|DEVICE|ESIM|destroy apiCall");
        }
        device = null;
    }
    //当前设备
    private DeviceModel2 device;
    //数据类型为9的api接口
    private DeviceConnection apiCall;
    /**
     * Eid of the last Wear OS device bound; new Wear OS devices are compared against it.
     */
    private String cachedEid = null;
    private AtomicBoolean transmitResult;
    public static final String LOG_TAG = "|DEVICE|ESIM|";
}
