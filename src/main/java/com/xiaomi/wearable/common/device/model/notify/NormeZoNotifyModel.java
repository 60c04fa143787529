/*
 * Forwards phone notifications and incoming calls to a NormezoWearDevice as device alerts.
 * notifyMessages routes each notification by package: phone entries are dropped and SMS packages
 * become SMS alerts. WeChat texts containing the red-packet keyword take their own path, mapped
 * packages become app-specific alerts and all others become generic alerts. notifyIncomingCall
 * fetches the device's InCall settings asynchronously, then shows the caller's name or number.
 * Both entry points return at once when the device or its inner device is null.
 */
package com.xiaomi.wearable.common.device.model.notify;

import android.Manifest;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;

import com.xiaomi.hm.health.bt.profile.alert.HMAlertApp;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.setting.settingitem.InCall;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.FeatureUtils;
import com.xiaomi.wearable.common.util.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.wearos.ResultCallback;
import normezo.device.sync.NormezoWearDevice;
import proto.payload.NotifyProto;

/**
 * Singleton that turns phone notifications and incoming calls into alerts on a NormezoWearDevice.
 */
public class NormeZoNotifyModel {
    private static final String TAG = "NormeZoNotifyModel";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_RED_PACKET_KEYWORD = "[微信红包]";

    private static final NormeZoNotifyModel INSTANCE = new NormeZoNotifyModel();
    /**
     * Built once at class load; the third entry is whatever the system reports as the default SMS
     * package at that moment.
     */
    private static final List<String> SMS_PACKAGES = new ArrayList<String>() {
        {
            add("com.android.mms");
            add("com.android.mms.service");
            add(Telephony.Sms.getDefaultSmsPackage(WearableApplication.getInstance()));
        }
    };
    /**
     * Keys are exact package names, so case variants are listed separately, as with the two Alipay
     * entries. Several packages map to one HMAlertApp, such as the four QQ clients.
     */
    private static final HashMap<String, HMAlertApp> APP_ALERT_MAP = new HashMap<String, HMAlertApp>() {
        {
            put("com.facebook.katana", HMAlertApp.FACEBOOK);
            put("com.xiaomi.hm.health", HMAlertApp.MSPORT);
            put("com.xiaomi.channel", HMAlertApp.MTALKING);
            put("com.tencent.mobileqq", HMAlertApp.QQ);
            put("com.tencent.qqlite", HMAlertApp.QQ);
            put("com.tencent.minihd.qq", HMAlertApp.QQ);
            put("com.tencent.mobileqqi", HMAlertApp.QQ);
            put("com.snapchat.android", HMAlertApp.SNAPCHAT);
            put("com.taobao.taobao", HMAlertApp.TAOBAO);
            put("com.twitter.android", HMAlertApp.TWITTER);
            put(WECHAT_PACKAGE, HMAlertApp.WECHAT);
            put("com.sina.weibo", HMAlertApp.WEIBO);
            put("com.whatsapp", HMAlertApp.WHATSAPP);
            put("com.eg.android.alipaygphone", HMAlertApp.ZHIFUBAO);
            put("com.eg.android.AlipayGphone", HMAlertApp.ZHIFUBAO);
            put("com.immomo.momo", HMAlertApp.MOMO);
            put("jp.naver.line.android", HMAlertApp.LINE);
            put("com.taobao.qianniu", HMAlertApp.QIANNIU);
            put("com.baidu.tieba", HMAlertApp.TIEBA);
            put("com.qzone", HMAlertApp.QQZONE);
            put("com.taobao.fleamarket", HMAlertApp.XIANYU);
            put("com.taobao.idlefish", HMAlertApp.XIANYU);
            put("com.xiaomi.shop", HMAlertApp.MISHOP);
            put("com.jingdong.app.mall", HMAlertApp.JD);
            put("com.alibaba.android.rimet", HMAlertApp.DINGDING);
            put("com.android.calendar", HMAlertApp.CALENDAR);
            put("com.google.android.calendar", HMAlertApp.CALENDAR);
            put("com.bbk.calendar", HMAlertApp.CALENDAR);
            put("com.viber.voip", HMAlertApp.VIBER);
            put("org.telegram.messenger", HMAlertApp.MESSENGER);
            put("com.facebook.orca", HMAlertApp.FMESSENGER);
            put("com.kakao.talk", HMAlertApp.KAKAOTALK);
            put("com.skype.raider", HMAlertApp.SKYPE);
            put("com.vkontakte.android", HMAlertApp.VKONTAKTE);
            put("com.instagram.android", HMAlertApp.INSTAGRAM);
            put("com.google.android.talk", HMAlertApp.HANGOUTS);
            put("com.nianticlabs.pokemongo", HMAlertApp.POKEMON);
            put("com.tencent.tim", HMAlertApp.TIM);
            put("com.google.android.youtube", HMAlertApp.YOUTUBE);
            put("com.normezo.watch.hmwatchmanager", HMAlertApp.AMAZFIT);

            put("com.xiaomi.smarthome", HMAlertApp.MI_JIA);
        }
    };

    private NormeZoNotifyModel() {

    }

    public static NormeZoNotifyModel getInstance() {
        return INSTANCE;
    }

    /**
     * inCall
     */
    public void notifyIncomingCall(final NormezoWearDevice device, final String number, final String name) {
        if (null == device || null == device.getNormezoDevice()) {
            return;
        }
        // Calls are dropped outside the notify time or when canNotify's permission condition
        // fails.
        if (!canNotify()) {
            return;
        }
        // The settings arrive through the callback, so the alert is decided there, and an error
        // result sends nothing.
        device.getInCall(new ResultCallback<InCall>() {
            @Override
            public void onSuccess(InCall inCall) {
                if (inCall == null) {
                    return;
                }
                if (!inCall.isIncallNotifyEnabled()) {
                    return;
                }
                if (FeatureUtils.isContactFilterEnabled()) {
                    // With contact filtering on, a call is dropped only when contact notification
                    // is enabled, neither call-log nor contacts permission is granted, and no name
                    // is known.
                    if (inCall.isIncallContactNotifyEnabled() && !hasRequiredPermissions() && TextUtils.isEmpty(name)) {
                        //没有号码和联系人读取权限 不发送通知包
                        return;
                    }
                }
                //如果有昵称并且开启昵称显示，则显示昵称
                if (inCall.isIncallNameDisplayEnabled() && !TextUtils.isEmpty(name)) {
                    showText(device, name);
                } else {
                    // Falls back to the number whenever name display is off or the name is empty.
                    showText(device, number);
                }
            }

            @Override
            public void onError(int error) {
            }
        });
    }

    /**
     * 将通知消息推送到设备
     */
    public void notifyMessages(final NormezoWearDevice device, final List<NotifyProto.PostedNotification> list) {
        if (null == device || null == device.getNormezoDevice()) {
            return;
        }
        if (null == list || list.isEmpty()) {
            return;
        }
        // The checks run in order and the first match wins. An SMS or phone package never reaches
        // the app map, and a WeChat text with the red-packet keyword never gets the WECHAT app
        // alert.
        for (NotifyProto.PostedNotification m : list) {
            if (null == m) {
                continue;
            }
            //过滤掉电话
            if (isPhoneCall(m)) {
                continue;
            }
            //短信
            if (isSmsSender(m)) {
                showMessage(device, m.title, m.text);
                continue;
            }
            //红包
            if (isRedPacket(m)) {
                // A red packet gets a generic alert, then the rest of the list is still sent.
                showGenericAlert(device);
                continue;
            }
            //其他app消息
            final HMAlertApp app = APP_ALERT_MAP.get(m.packageName);
            if (app == null) {
                showAlert(device, m.title, m.text);
                continue;
            }
            showAppAlert(device, app, m.title, m.text);
        }
    }

    private void showText(NormezoWearDevice device, String msg) {
        // Names and numbers both go through alertInCall.
        device.alertInCall(msg);
    }

    public void stopNotify(final NormezoWearDevice device) {
        if (null == device || null == device.getNormezoDevice()) {
            return;
        }
        device.startNotifyService();
    }

    private boolean isPhoneCall(NotifyProto.PostedNotification message) {
        // Matches only the literal package name "phone".
        return "phone".equals(message.packageName);
    }

    private boolean isSmsSender(NotifyProto.PostedNotification message) {
        return SMS_PACKAGES.contains(message.packageName);
    }

    private boolean isRedPacket(NotifyProto.PostedNotification message) {
        // Only WeChat, compared ignoring case, can produce a red packet; a null text counts as not
        // one.
        if (message.packageName.equalsIgnoreCase(WECHAT_PACKAGE)) {
            String text = message.text;
            return text != null && text.contains(WECHAT_RED_PACKET_KEYWORD);
        }
        return false;
    }

    /**
     * app消息通知
     */
    private void showAppAlert(NormezoWearDevice device, HMAlertApp app, String title, String msg) {
        device.alertApp(app, title, msg);
    }

    /**
     * 短信
     */
    private void showMessage(NormezoWearDevice device, String sender, String content) {
        device.alertSms(sender, content);
    }

    /**
     * 万能通知
     */
    private void showAlert(NormezoWearDevice device, String title, String msg) {
        device.alertGenericApp(title, msg);
    }

    /**
     * 红包通知
     */
    private void showGenericAlert(NormezoWearDevice device) {
        device.showIllegalBindDialog();
    }

    private boolean hasRequiredPermissions() {
        // Returns true if either permission is granted. Below Android P only contacts permission
        // can satisfy it, because the call-log check returns false there.
        return hasCallLogPermission() || hasContactsPermission();
    }

    private boolean hasCallLogPermission() {
        boolean permissionGranted = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            String[] requiredPerms = new String[]{
                    Manifest.permission.READ_CALL_LOG
            };

            permissionGranted = PermissionHelper.getInstance().hasPermissions(requiredPerms);
        }
        return permissionGranted;
    }

    private boolean hasContactsPermission() {
        boolean permissionGranted = true;
        String[] requiredPerms = new String[]{
                Manifest.permission.READ_CONTACTS
        };

        permissionGranted = PermissionHelper.getInstance().hasPermissions(requiredPerms);

        return permissionGranted;
    }

    private boolean canNotify() {
        // Both conditions must hold: DateUtils2.isNotifyTime must accept the current time, and
        // PermissionHelper must report false for the default permissions.
        return DateUtils2.isNotifyTime(WearableApplication.getInstance()) && !PermissionHelper.getInstance().hasPermissions(PermissionHelper.getDefaultPermissions());
    }


}
