/*
 * Undoes one app's notification change when the request fails or reports false. It toggles the
 * app's importance back, sets its switch to the opposite state, reverses the enabled-count change
 * and shows an error toast. The fragment, app and switch are held weakly: a collected fragment
 * ends the handling, while a collected app or switch only skips its own step.
 */
package com.xiaomi.wearable.home.devices.wearos.notify

import app.wearos.ResultCallback
import com.xiaomi.wearable.common.widget.button.ISwitchButton
import com.xiaomi.wearable.home.devices.wearos.bean.AppInfo
import com.xiaomi.wearable2.R
import java.lang.ref.WeakReference

/**
 * Restores a single app's notification switch when changing it fails.
 */
class SingleAppNotifyCallback(fragment: AppNotifyFragment, info: AppInfo, val checked: Boolean, switch: ISwitchButton) :
    ResultCallback<Boolean> {
    private val fragment: WeakReference<AppNotifyFragment> = WeakReference<AppNotifyFragment>(fragment)
    private val switchButton: WeakReference<ISwitchButton> = WeakReference(switch)
    private val appInfo = WeakReference(info)

    private val isFragmentInvalid: Boolean
        get() {
            val fragment = this.fragment.get()
            return fragment != null && fragment.isInValid
        }

    override fun onError(code: Int) {
        val fragment = this.fragment.get()
        if (fragment == null || fragment.isInValid) {
            return
        }
        fragment.showToastMsg(R.string.common_set_error)
        val appInfo = appInfo.get()
        if (appInfo != null) {
            val on = appInfo.isEnabled
            appInfo.importance = if (on) 1 else 2
            switchButton.get()?.apply {
                setCheckedState(!on, false, false)
            }
        }
        val oldCount = fragment.enabledCount
        // Reverses the count change made for this request; for example, a failed enable with count
        // 1 drops the count to 0.
        fragment.enabledCount = if (checked) fragment.enabledCount - 1 else fragment.enabledCount + 1
        // Row 0 is refreshed only when the count reaches zero or leaves it.
        if (fragment.enabledCount == 0 || oldCount == 0) {
            fragment.adapter.notifyItemChanged(0)
        }
    }

    override fun onSuccess(success: Boolean) {
        if (isFragmentInvalid) {
            return
        }
        if (success) {
            return
        }
        onError(0)
    }
}
