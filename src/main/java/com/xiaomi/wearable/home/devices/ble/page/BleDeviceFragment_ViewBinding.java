/*
 * Binds the fragment's views by resource id into its fields and sends clicks on eleven of them to
 * the fragment's single onClick(View) through debounced listeners; unbind() undoes both. The
 * constructor runs once, on the UI thread, against the inflated layout. Every lookup is required,
 * so a missing id or a view of the wrong class throws, and the fields already assigned stay set.
 * The views that carry listeners are also kept in this object's own fields so unbind() can detach
 * the listeners later. unbind() may run only once: the second call finds target null and throws.
 */
package com.xiaomi.wearable.home.devices.ble.page;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.home.widget.CardAndPayView;
import com.xiaomi.wearable.home.widget.CardStyleSetView;
import com.xiaomi.wearable.home.widget.EcgView;
import com.xiaomi.wearable.home.widget.WatchFaceManageView;
import com.xiaomi.wearable2.R;

public class BleDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the "still bound" flag: unbind() nulls it and refuses to run again when it is
     * already null.
     */
    private BleDeviceFragment target;

    /**
     * These references exist only so unbind() can remove the click listeners. Most of these views
     * are also assigned to fragment fields below.
     */
    private View xiaoAiItem;
    private View notificationItem;
    private View callNotifyItem;
    private View stockItem;
    private View clockItem;
    private View guideItem;
    private View settingItem;
    private View unlockPhoneItem;
    /**
     * The notification-tip action and ignore views and the keep-alive item are never assigned to
     * fragment fields, so these fields are the only references this binding keeps to them.
     */
    private View notificationTipActionView;
    private View notificationTipIgnoreView;
    private View helpKeepAliveItem;

    @UiThread
    public BleDeviceFragment_ViewBinding(BleDeviceFragment target, View source) {
        this.target = target;
        target.mWatchFaceView = Utils.findRequiredViewAsType(source, R.id.home_watch_face_view, "field 'mWatchFaceView'", WatchFaceManageView.class);
        target.mCardAndPayView = Utils.findRequiredViewAsType(source, R.id.home_card_and_pay_view, "field 'mCardAndPayView'", CardAndPayView.class);

        // The view is fetched once as a plain View so that the same instance serves as both the
        // field value and the listener host. castView then fails if it is not a CardStyleSetView.
        View xiaoAi = Utils.findRequiredView(source, R.id.home_item_xiaoai, "field 'mXiaoAiView' and method 'onClick'");
        target.mXiaoAiView = Utils.castView(xiaoAi, R.id.home_item_xiaoai, "field 'mXiaoAiView'", CardStyleSetView.class);
        xiaoAiItem = xiaoAi;
        // ButterKnife's DebouncingOnClickListener drops further clicks from any such listener
        // until the main thread has run the reset it posts after a click. Rapid taps on several
        // items therefore reach onClick only once.
        xiaoAi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every item calls the same onClick, so the clicked view's id is all that
                // distinguishes the items. The captured target is the constructor argument, not
                // the field, so it stays non-null after unbind().
                target.onClick(v);
            }
        });

        View notification = Utils.findRequiredView(source, R.id.home_item_notification_view, "field 'mNotificationView' and method 'onClick'");
        target.mNotificationView = Utils.castView(notification, R.id.home_item_notification_view, "field 'mNotificationView'", CardStyleSetView.class);
        notificationItem = notification;
        notification.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View callNotify = Utils.findRequiredView(source, R.id.home_item_call_notify_view, "field 'mCallNotifyView' and method 'onClick'");
        target.mCallNotifyView = Utils.castView(callNotify, R.id.home_item_call_notify_view, "field 'mCallNotifyView'", CardStyleSetView.class);
        callNotifyItem = callNotify;
        callNotify.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View stock = Utils.findRequiredView(source, R.id.home_item_stock_view, "field 'mStockView' and method 'onClick'");
        target.mStockView = Utils.castView(stock, R.id.home_item_stock_view, "field 'mStockView'", CardStyleSetView.class);
        stockItem = stock;
        stock.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View clock = Utils.findRequiredView(source, R.id.home_item_alarm_view, "field 'mClockView' and method 'onClick'");
        target.mClockView = Utils.castView(clock, R.id.home_item_alarm_view, "field 'mClockView'", CardStyleSetView.class);
        clockItem = clock;
        clock.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View guide = Utils.findRequiredView(source, R.id.home_item_user_guide_view, "field 'mGuideView' and method 'onClick'");
        target.mGuideView = Utils.castView(guide, R.id.home_item_user_guide_view, "field 'mGuideView'", CardStyleSetView.class);
        guideItem = guide;
        guide.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View set = Utils.findRequiredView(source, R.id.home_item_set_view, "field 'mSettingView' and method 'onClick'");
        target.mSettingView = Utils.castView(set, R.id.home_item_set_view, "field 'mSettingView'", CardStyleSetView.class);
        settingItem = set;
        set.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Bound as a plain View with no cast and no click listener.
        target.mNotificationTip = Utils.findRequiredView(source, R.id.notification_tip, "field 'mNotificationTip'");
        target.mapLl = Utils.findRequiredViewAsType(source, R.id.mapLl, "field 'mapLl'", LinearLayout.class);
        target.mEcgView = Utils.findRequiredViewAsType(source, R.id.home_ecg_view, "field 'mEcgView'", EcgView.class);

        View unlockPhone = Utils.findRequiredView(source, R.id.home_item_unlock_phone_view, "field 'mUnlockPhoneView' and method 'onClick'");
        target.mUnlockPhoneView = Utils.castView(unlockPhone, R.id.home_item_unlock_phone_view, "field 'mUnlockPhoneView'", CardStyleSetView.class);
        unlockPhoneItem = unlockPhone;
        unlockPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Bound only to attach the click; the fragment gets no field for it.
        notificationTipActionView = Utils.findRequiredView(source, R.id.notification_tip_action, "method 'onClick'");
        notificationTipActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        notificationTipIgnoreView = Utils.findRequiredView(source, R.id.notification_tip_ignore, "method 'onClick'");
        notificationTipIgnoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Like the two tip views above, this one is bound only for its click.
        helpKeepAliveItem= Utils.findRequiredView(source, R.id.home_item_help_keep_alive_view, "method 'onClick'");
        helpKeepAliveItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        BleDeviceFragment bindingTarget = target;
        if (bindingTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before any other work, so a repeated call fails at the check above
        // instead of running twice.
        target = null;

        // Drops the fragment's references to the views. Only fields the constructor assigned are
        // nulled here.
        bindingTarget.mWatchFaceView = null;
        bindingTarget.mCardAndPayView = null;
        bindingTarget.mXiaoAiView = null;
        bindingTarget.mNotificationView = null;
        bindingTarget.mCallNotifyView = null;
        bindingTarget.mStockView = null;
        bindingTarget.mClockView = null;
        bindingTarget.mGuideView = null;
        bindingTarget.mSettingView = null;
        bindingTarget.mNotificationTip = null;
        bindingTarget.mapLl = null;
        bindingTarget.mEcgView = null;
        bindingTarget.mUnlockPhoneView = null;

        // Each anonymous listener holds the fragment through its captured constructor argument, so
        // removing the listener is what lets these views stop referencing the fragment.
        xiaoAiItem.setOnClickListener(null);
        xiaoAiItem = null;
        notificationItem.setOnClickListener(null);
        notificationItem = null;
        callNotifyItem.setOnClickListener(null);
        callNotifyItem = null;
        stockItem.setOnClickListener(null);
        stockItem = null;
        clockItem.setOnClickListener(null);
        clockItem = null;
        guideItem.setOnClickListener(null);
        guideItem = null;
        settingItem.setOnClickListener(null);
        settingItem = null;
        unlockPhoneItem.setOnClickListener(null);
        unlockPhoneItem = null;

        // These three views have no fragment field, so only their listeners and local references
        // need clearing.
        notificationTipActionView.setOnClickListener(null);
        notificationTipActionView = null;
        notificationTipIgnoreView.setOnClickListener(null);
        notificationTipIgnoreView = null;
        helpKeepAliveItem.setOnClickListener(null);
        helpKeepAliveItem = null;

    }
}
