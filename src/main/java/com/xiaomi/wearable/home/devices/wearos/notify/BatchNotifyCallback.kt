/*
 * Applies the result of switching notifications for several apps at once back onto the fragment.
 * On success, each returned app's importance and the enabled count are updated; on failure, an
 * error toast is shown and the switch is flipped back. Fragment, switch and app map are all held
 * weakly, so once any one that a step needs is collected, the callback simply returns.
 */
package com.xiaomi.wearable.home.devices.wearos.notify

import app.wearos.ResultCallback
import com.xiaomi.wearable.common.widget.button.ISwitchButton
import com.xiaomi.wearable.home.devices.wearos.bean.AppInfo
import com.xiaomi.wearable2.R
import java.lang.ref.WeakReference

/**
 * Applies the result of switching notifications for several apps at once.
 */
class BatchNotifyCallback(
    fragment: AppNotifyFragment,
    val checked: Boolean,
    switchButton: ISwitchButton,
    data: LinkedHashMap<String, AppInfo>
) : ResultCallback<@JvmSuppressWildcards List<String>> {
    private val fragment: WeakReference<AppNotifyFragment> = WeakReference(fragment)
    private val switchButton: WeakReference<ISwitchButton> = WeakReference(switchButton)
    private val appMap: WeakReference<LinkedHashMap<String, AppInfo>> = WeakReference(data)

    /**
     * This is false when the fragment is already collected; the null checks that follow then stop
     * the handling.
     */
    private val isFragmentInvalid: Boolean
        get() {
            val fragment = this.fragment.get()
            return fragment != null && fragment.isInValid
        }

    override fun onError(code: Int) {
        if (isFragmentInvalid) {
            return
        }
        val fragment = fragment.get() ?: return
        val switch = switchButton.get() ?: return
        fragment.showToastMsg(R.string.common_set_error)
        switch.setChecked(!checked)
        fragment.cancelLoading()
    }

    override fun onSuccess(strings: List<String>?) {
        if (isFragmentInvalid) {
            return
        }
        // A null or empty package list counts as failure, so the switch is reverted through
        // onError.
        if (strings.isNullOrEmpty()) {
            onError(0)
            return
        }
        val fragment = fragment.get() ?: return
        val appMap = appMap.get() ?: return
        for (pkg in strings) {
            val on = checked
            appMap[pkg]?.apply {
                importance = if (on) 2 else 1
            }
            // The count moves by one for each returned package, even when that package is missing
            // from the map.
            fragment.enabledCount = if (on) fragment.enabledCount + 1 else fragment.enabledCount - 1
        }
        fragment.cancelLoading()
        fragment.adapter.notifyDataSetChanged()
    }
}
