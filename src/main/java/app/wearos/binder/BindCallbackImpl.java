/*
 * Reports the outcome of a bind to the activity that started it from the found-device dialog. Each
 * callback returns early when the activity reports itself invalid, and otherwise ends the loading
 * indicator first.
 */
package app.wearos.binder;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable2.R;

import device.base.SyncTarget;
import app.bluetooth.connect.DeviceSwitchNotifier;

class BindCallbackImpl implements NodeBindManager.BindCallback {

    final BaseFragmentActivity activity;
    final NodeBindManager manager;

    BindCallbackImpl(NodeBindManager foundAManager, BaseFragmentActivity
            fragmentActivity) {
        this.manager = foundAManager;
        this.activity = fragmentActivity;
    }

    @Override
    public void onBound(SyncTarget model) {
        boolean invalid = activity.isInValid();
        if (invalid) {
            return;
        }
        // The loading indicator is cancelled before the finishing check, so it is cleared even
        // when no page switch follows.
        activity.cancelLoading();
        if (activity.isFinishing()) {
            return;
        }
        DeviceSwitchNotifier.getInstance().switchDevicePage(false, model);
    }

    @Override
    public void onBindFailed(int errorCode) {
        boolean invalid = activity.isInValid();
        if (invalid) {
            return;
        }
        activity.cancelLoading();
        ToastUtil.showShortSafe(R.string.device_add_failed);
    }
}
