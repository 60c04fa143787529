/*
 * Wires the watch page to its layout: for each bound row it finds the view by id, casts it to the
 * field's type and stores it in the fragment, and on the ten clickable rows it sets a debouncing
 * listener that forwards to the fragment's OnClick. unbind reverses this once, nulling the
 * fragment's view fields and removing every listener set here, and throws if called a second time.
 * The card-and-pay and assistant rows are bound as fields with no listener, while the status row
 * gets a listener but no field.
 */
package com.xiaomi.wearable.home.devices.wearos.page;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.home.widget.CardAndPayView;
import com.xiaomi.wearable.home.widget.CardStyleSetView;
import com.xiaomi.wearable.home.widget.WatchFaceManageView;
import com.xiaomi.wearable.home.widget.XiaoAiItemView;
import com.xiaomi.wearable2.R;

public class WearosWatchFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private WearosWatchFragment target;

    /**
     * Clicked views kept here so unbind can detach their listeners; for the status row this is the
     * only reference, since the fragment has no field for it.
     */
    private View clockDialClickView;
    private View esimClickView;
    private View noticeClickView;
    private View appSortClickView;
    private View scanLoginClickView;
    private View authorizeUnlockClickView;
    private View worldClockClickView;
    private View unlockPhoneClickView;
    private View wristClickView;
    private View statusClickView;

    @UiThread
    public WearosWatchFragment_ViewBinding(WearosWatchFragment target, View source) {
        this.target = target;

        // view is reused for each lookup: it is found first as a plain View, then cast into the
        // field, so the listener goes on the same instance the field holds.
        View view;
        // findRequiredView throws when the id is absent; the description string names the field
        // and method in that error message.
        view = Utils.findRequiredView(source, R.id.lb_item_clock_dial, "field 'clockDialView' and method 'OnClick'");
        target.clockDialView = Utils.castView(view, R.id.lb_item_clock_dial, "field 'clockDialView'", WatchFaceManageView.class);
        clockDialClickView = view;
        // Butter Knife's DebouncingOnClickListener drops a further click that arrives before the
        // previous one has been handled on the main thread, so one quick double tap opens a single
        // page.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Bound without a listener, because this id is not among the ids OnClick handles.
        target.cardAndPayView = Utils.findRequiredViewAsType(source, R.id.lb_item_card_and_pay, "field 'cardAndPayView'", CardAndPayView.class);
        view = Utils.findRequiredView(source, R.id.lb_item_mobile_web, "field 'esimView' and method 'OnClick'");
        target.esimView = Utils.castView(view, R.id.lb_item_mobile_web, "field 'esimView'", CardStyleSetView.class);
        esimClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Also bound only as a field, with no click handling here.
        target.xiaoAiItemView = Utils.findRequiredViewAsType(source, R.id.lb_item_xiao_ai, "field 'xiaoAiItemView'", XiaoAiItemView.class);
        view = Utils.findRequiredView(source, R.id.lb_item_notice, "field 'noticeView' and method 'OnClick'");
        target.noticeView = Utils.castView(view, R.id.lb_item_notice, "field 'noticeView'", CardStyleSetView.class);
        noticeClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lb_item_app_sort, "field 'appSortView' and method 'OnClick'");
        target.appSortView = Utils.castView(view, R.id.lb_item_app_sort, "field 'appSortView'", CardStyleSetView.class);
        appSortClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lb_item_scan_login, "field 'scanLoginView' and method 'OnClick'");
        target.scanLoginView = Utils.castView(view, R.id.lb_item_scan_login, "field 'scanLoginView'", CardStyleSetView.class);
        scanLoginClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lb_item_unlock_sv, "field 'authorizeUnlockView' and method 'OnClick'");
        target.authorizeUnlockView = Utils.castView(view, R.id.lb_item_unlock_sv, "field 'authorizeUnlockView'", CardStyleSetView.class);
        authorizeUnlockClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lb_world_clock, "field 'worldClock' and method 'OnClick'");
        target.worldClock = Utils.castView(view, R.id.lb_world_clock, "field 'worldClock'", CardStyleSetView.class);
        worldClockClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lb_item_unlock_phone, "field 'unlockPhone' and method 'OnClick'");
        target.unlockPhone = Utils.castView(view, R.id.lb_item_unlock_phone, "field 'unlockPhone'", CardStyleSetView.class);
        unlockPhoneClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wrist_screen, "field 'wristView' and method 'OnClick'");
        target.wristView = Utils.castView(view, R.id.wrist_screen, "field 'wristView'", CardStyleSetView.class);
        wristClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The status row has no field in the fragment, only a click listener that opens the device
        // info page through OnClick.
        view = Utils.findRequiredView(source, R.id.lb_item_status, "method 'OnClick'");
        statusClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WearosWatchFragment target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared so the fragment holds no views after unbind.
        target.clockDialView = null;
        target.cardAndPayView = null;
        target.esimView = null;
        target.xiaoAiItemView = null;
        target.noticeView = null;
        target.appSortView = null;
        target.scanLoginView = null;
        target.authorizeUnlockView = null;
        target.worldClock = null;
        target.unlockPhone = null;
        target.wristView = null;

        // Listeners are removed so the retained views no longer call into the fragment, and the
        // references are dropped afterwards.
        clockDialClickView.setOnClickListener(null);
        clockDialClickView = null;
        esimClickView.setOnClickListener(null);
        esimClickView = null;
        noticeClickView.setOnClickListener(null);
        noticeClickView = null;
        appSortClickView.setOnClickListener(null);
        appSortClickView = null;
        scanLoginClickView.setOnClickListener(null);
        scanLoginClickView = null;
        authorizeUnlockClickView.setOnClickListener(null);
        authorizeUnlockClickView = null;
        worldClockClickView.setOnClickListener(null);
        worldClockClickView = null;
        unlockPhoneClickView.setOnClickListener(null);
        unlockPhoneClickView = null;
        wristClickView.setOnClickListener(null);
        wristClickView = null;
        statusClickView.setOnClickListener(null);
        statusClickView = null;
    }
}
