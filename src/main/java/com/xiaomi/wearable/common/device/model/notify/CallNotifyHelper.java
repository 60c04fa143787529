/*
 * Builds incoming-call and idle-call messages and sends them to a Bluetooth device.
 * sendCallNotification reads the device's in-call settings and applies the enable and permission
 * gates. It then builds one CallInfo, wraps it in a single-item batch and sends it through
 * sendAlarmConfig. sendIdleCallState sends a single-item CallState batch the same way.
 */
package com.xiaomi.wearable.common.device.model.notify;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.setting.settingitem.InCall;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.JsonUtils;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.SystemUtils;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import proto.payload.NotifyChat;

public class CallNotifyHelper {
    private static CallNotifyHelper instance = new CallNotifyHelper();

    private CallNotifyHelper(){}

    public static CallNotifyHelper getInstance() {
        return instance;
    }

    /**
     * Title and subtitle depend on what is known. With an empty caller, the title is the localized
     * incoming-call text and the subtitle is a call-log permission hint. With caller "555" and no
     * name, the title is "555" and the subtitle is empty. With a name, the name is the title and
     * the caller is the subtitle.
     */
    private NotifyChat.CallInfo buildCallNotification(String caller, String showName) {
        NotifyChat.CallInfo info = new NotifyChat.CallInfo();
        info.id = 0;
        info.appId = "phone";
        info.packageName = "phone";
        info.extra = "";
        if (TextUtils.isEmpty(caller)) {
            info.title = WearableApplication.getInstance().getString(R.string.ble_incoming_call);
            info.subTitle = WearableApplication.getInstance().getString(R.string.ble_notify_call_log_permission);
        } else if (TextUtils.isEmpty(showName)) {
            info.title = caller;
            info.subTitle = "";
        } else {
            info.title = showName;
            info.subTitle = caller;
        }
        info.text = "";
        info.type = 1;
        return info;
    }

    private boolean hasCallPermission() {
        // Either permission is enough for the contact-name gate in sendCallNotification.
        return hasCallLogPermission() || hasContactsPermission();
    }

    private boolean hasCallLogPermission() {
        // The call-log permission counts only on API 28 and later; below that only the contacts
        // permission can satisfy hasCallPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return PermissionHelper.getInstance().hasPermissions(new String[]{"android.permission.READ_CALL_LOG"});
        }
        return false;
    }

    private boolean hasContactsPermission() {
        return PermissionHelper.getInstance().hasPermissions(new String[]{"android.permission.READ_CONTACTS"});
    }

    /**
     * A stored in-call config JSON takes precedence. Without one, the legacy allowed-app list is
     * scanned, and a TELEPHONY_APP entry in any letter case turns in-call notification on. Every
     * other case returns a default InCall. The master notification switch is not consulted here.
     */
    public InCall getInCallSettings(String did) {
        String data = BlePrefs.getInstance().getInCallNotifyConfig(did);
        if (!TextUtils.isEmpty(data)) {
            return JsonUtils.fromJson(data, InCall.class);
        }
        String ancsApps = BlePrefs.getInstance().getNotificationEnableList(did);
        if (TextUtils.isEmpty(ancsApps)) {
            return new InCall();
        }
        List<String> list = JsonUtils.fromJsonList(ancsApps, String.class);
        if (list == null || list.isEmpty()) {
            return new InCall();
        }
        for (String app : list) {
            if (NotifySetting.TELEPHONY_APP.equalsIgnoreCase(app)) {
                InCall call = new InCall();
                call.setIncallNotifyEnabled(true);
                return call;
            }
        }
        return new InCall();
    }

    public void sendIdleCallState(BleDeviceModel bleDeviceModel) {
        NotifyChat.CallState callState = new NotifyChat.CallState();
        callState.state = 0;
        callState.appId = "phone";
        callState.extra = "";

        List<NotifyChat.CallState> callStates = new ArrayList<>();
        callStates.add(callState);
        NotifyChat.CallState.Batch callStateConfig = new NotifyChat.CallState.Batch();
        callStateConfig.items = callStates.toArray(new NotifyChat.CallState[0]);

        // Uses the same sendAlarmConfig call as call notifications, with a one-element batch.
        bleDeviceModel.sendAlarmConfig(callStateConfig);
    }

    public void sendCallNotification(BleDeviceModel bleDeviceModel, String caller, String showName) {
        // 根据设置状态
        InCall setting = getInCallSettings(bleDeviceModel.getDid());
        // Guards against a null result from the JSON parse in getInCallSettings.
        if (null == setting) {
            return;
        }
        // 没有开启来电推送
        if (!setting.isIncallNotifyEnabled()) {
            return;
        }
        // 开启了联系人来电推送，但没有权限且没有联系人名称时不推送
        if (SystemUtils.needCheckPermission() && setting.isIncallContactNotifyEnabled() && !hasCallPermission() && TextUtils.isEmpty(showName)) {
            return;
        }

        // 根据设置更改数据
        String displayInfo = (!setting.isIncallNameDisplayEnabled()) ? caller : showName;
        // 构造通知
        NotifyChat.CallInfo callInfo = buildCallNotification(caller, displayInfo);

        // 构造数据
        List<NotifyChat.CallInfo> callInfos = new ArrayList<>();
        callInfos.add(callInfo);

        NotifyChat.CallInfo.Batch callInfoBean = new NotifyChat.CallInfo.Batch();
        callInfoBean.items = callInfos.toArray(new NotifyChat.CallInfo[0]);
        // 发送通知
        bleDeviceModel.sendAlarmConfig(callInfoBean);
    }

}
