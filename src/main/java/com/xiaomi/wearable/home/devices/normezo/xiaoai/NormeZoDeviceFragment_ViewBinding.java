/*
 * Binds a NormeZoDeviceFragment to its layout in the ButterKnife style. The constructor finds each
 * required view in the source hierarchy by id, stores most of them in the fragment's fields, and
 * gives the clickable ones a DebouncingOnClickListener that forwards to the fragment's single
 * onClick. It keeps its own reference to every clickable view so unbind can remove those listeners
 * later. unbind clears the fragment's view fields and the listeners, and a second call throws.
 */
package com.xiaomi.wearable.home.devices.normezo.xiaoai;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.home.widget.CardAndPayView;
import com.xiaomi.wearable.home.widget.CardStyleSetView;
import com.xiaomi.wearable.home.widget.WatchFaceManageView;
import com.xiaomi.wearable2.R;

public class NormeZoDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to mean the bindings are already
     * cleared.
     */
    private NormeZoDeviceFragment target;

    /**
     * These fields hold the views that got a click listener, including those the fragment keeps no
     * field for, so unbind can detach every listener.
     */
    private View viewFaceEmpty;

    private View viewXiaoAi;

    private View viewNotification;

    private View viewGoalRemind;

    private View viewFindBand;

    private View viewEventRemind;

    private View viewSedentaryRemind;

    private View viewCallNotify;

    private View viewStock;

    private View viewAlarm;

    private View viewSetting;

    private View viewUnlockDevice;

    private View viewNotificationTipAction;

    private View viewNotificationTipIgnore;

    private View viewHelpKeepAlive;

    @UiThread
    public NormeZoDeviceFragment_ViewBinding(final NormeZoDeviceFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing from source or the view is not a
        // WatchFaceManageView; the quoted text names the field in that error.
        target.mWatchFaceView = Utils.findRequiredViewAsType(source, R.id.home_watch_face_view, "field 'mWatchFaceView'", WatchFaceManageView.class);
        // The empty-face view is stored as a plain View, so no cast is needed before assigning it
        // to the fragment.
        view = Utils.findRequiredView(source, R.id.face_empty, "field 'mFaceEmptyView' and method 'onClick'");
        target.mFaceEmptyView = view;
        viewFaceEmpty = view;
        // Every listener captures the fragment and calls the same onClick, so the fragment must
        // tell the views apart by the view it receives. The debouncing base class drops rapid
        // repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCardAndPayView = Utils.findRequiredViewAsType(source, R.id.home_card_and_pay_view, "field 'mCardAndPayView'", CardAndPayView.class);
        // Each item view is looked up once as a View, for the listener, and then cast to
        // CardStyleSetView for the fragment field; both references point to the same object.
        view = Utils.findRequiredView(source, R.id.home_item_xiaoai, "field 'mXiaoAiView' and method 'onClick'");
        target.mXiaoAiView = Utils.castView(view, R.id.home_item_xiaoai, "field 'mXiaoAiView'", CardStyleSetView.class);
        viewXiaoAi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The same find, cast, store and listen sequence repeats for every CardStyleSetView item
        // down to the unlock item. Any missing id or wrong type makes the constructor fail.
        view = Utils.findRequiredView(source, R.id.home_item_notification_view, "field 'mNotificationView' and method 'onClick'");
        target.mNotificationView = Utils.castView(view, R.id.home_item_notification_view, "field 'mNotificationView'", CardStyleSetView.class);
        viewNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_item_goal_remind, "field 'mGoalRemindView' and method 'onClick'");
        target.mGoalRemindView = Utils.castView(view, R.id.home_item_goal_remind, "field 'mGoalRemindView'", CardStyleSetView.class);
        viewGoalRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_item_find_band, "field 'mFindBandView' and method 'onClick'");
        target.mFindBandView = Utils.castView(view, R.id.home_item_find_band, "field 'mFindBandView'", CardStyleSetView.class);
        viewFindBand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_item_event_remind, "field 'mEventRemindView' and method 'onClick'");
        target.mEventRemindView = Utils.castView(view, R.id.home_item_event_remind, "field 'mEventRemindView'", CardStyleSetView.class);
        viewEventRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_item_sedentary_remind, "field 'mSedentaryRemindView' and method 'onClick'");
        target.mSedentaryRemindView = Utils.castView(view, R.id.home_item_sedentary_remind, "field 'mSedentaryRemindView'", CardStyleSetView.class);
        viewSedentaryRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_item_call_notify_view, "field 'mCallNotifyView' and method 'onClick'");
        target.mCallNotifyView = Utils.castView(view, R.id.home_item_call_notify_view, "field 'mCallNotifyView'", CardStyleSetView.class);
        viewCallNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_item_stock_view, "field 'mStockView' and method 'onClick'");
        target.mStockView = Utils.castView(view, R.id.home_item_stock_view, "field 'mStockView'", CardStyleSetView.class);
        viewStock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The alarm id is bound to the field mClockView, so renaming either side means updating
        // this line too.
        view = Utils.findRequiredView(source, R.id.home_item_alarm_view, "field 'mClockView' and method 'onClick'");
        target.mClockView = Utils.castView(view, R.id.home_item_alarm_view, "field 'mClockView'", CardStyleSetView.class);
        viewAlarm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_item_set_view, "field 'mSettingView' and method 'onClick'");
        target.mSettingView = Utils.castView(view, R.id.home_item_set_view, "field 'mSettingView'", CardStyleSetView.class);
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_item_unlock_device, "field 'mUnlockDevice' and method 'onClick'");
        target.mUnlockDevice = Utils.castView(view, R.id.home_item_unlock_device, "field 'mUnlockDevice'", CardStyleSetView.class);
        viewUnlockDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The notification tip and mapLl are only stored on the fragment; neither gets a listener
        // here.
        target.mNotificationTip = Utils.findRequiredView(source, R.id.notification_tip, "field 'mNotificationTip'");
        target.mapLl = Utils.findRequiredViewAsType(source, R.id.mapLl, "field 'mapLl'", LinearLayout.class);
        // The tip's action and ignore buttons and the keep-alive item are bound only for clicks.
        // The fragment has no field for them, so this class's own fields are their only stored
        // references.
        view = Utils.findRequiredView(source, R.id.notification_tip_action, "method 'onClick'");
        viewNotificationTipAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.notification_tip_ignore, "method 'onClick'");
        viewNotificationTipIgnore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_item_help_keep_alive_view, "method 'onClick'");
        viewHelpKeepAlive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be nulled at once, so any later call fails on the check
        // below.
        NormeZoDeviceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the fragment's references to the bound views. The views are not detached from
        // their layout.
        target.mWatchFaceView = null;
        target.mFaceEmptyView = null;
        target.mCardAndPayView = null;
        target.mXiaoAiView = null;
        target.mNotificationView = null;
        target.mGoalRemindView = null;
        target.mFindBandView = null;
        target.mEventRemindView = null;
        target.mSedentaryRemindView = null;
        target.mCallNotifyView = null;
        target.mStockView = null;
        target.mClockView = null;
        target.mSettingView = null;
        target.mUnlockDevice = null;
        target.mNotificationTip = null;
        target.mapLl = null;

        // Removing each listener drops the anonymous class that captures the fragment, so the
        // views no longer hold a path back to it; every view field is then cleared.
        viewFaceEmpty.setOnClickListener(null);
        viewFaceEmpty = null;
        viewXiaoAi.setOnClickListener(null);
        viewXiaoAi = null;
        viewNotification.setOnClickListener(null);
        viewNotification = null;
        viewGoalRemind.setOnClickListener(null);
        viewGoalRemind = null;
        viewFindBand.setOnClickListener(null);
        viewFindBand = null;
        viewEventRemind.setOnClickListener(null);
        viewEventRemind = null;
        viewSedentaryRemind.setOnClickListener(null);
        viewSedentaryRemind = null;
        viewCallNotify.setOnClickListener(null);
        viewCallNotify = null;
        viewStock.setOnClickListener(null);
        viewStock = null;
        viewAlarm.setOnClickListener(null);
        viewAlarm = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewUnlockDevice.setOnClickListener(null);
        viewUnlockDevice = null;
        viewNotificationTipAction.setOnClickListener(null);
        viewNotificationTipAction = null;
        viewNotificationTipIgnore.setOnClickListener(null);
        viewNotificationTipIgnore = null;
        viewHelpKeepAlive.setOnClickListener(null);
        viewHelpKeepAlive = null;
    }
}
