/*
 * Shows the unlock-device menu with a phone entry and a laptop entry. Each entry is visible only
 * when the current device supports it, and tapping it opens its settings page. The presenter
 * pushes no data.
 */
package com.xiaomi.wearable.home.devices.common.unlockdevice

import android.view.View
import app.config.mvp.BaseMvpTitleBarFragment
import app.config.mvp.MvpView as BaseView
import app.bluetooth.connect.DeviceManager
import device.base.DeviceModel2 as IDeviceModel

import com.xiaomi.wearable.common.util.RomUtil
import com.xiaomi.wearable.home.devices.common.device.unlockphone.UnlockPhoneFragment
import com.xiaomi.wearable.home.devices.common.interconnection.AuthorizeUnlockFragment
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_unlock_device.*

class UnlockDeviceFragment : BaseMvpTitleBarFragment<BaseView<Boolean>, UnlockDevicePresenter>(), BaseView<Boolean> {

    // Read on first access, so the entries reflect the device that is current when the view is
    // built.
    val deviceModel: IDeviceModel by lazy {
        DeviceManager.getInstance().getCurrentDevice()
    }

    override fun initView(view: View?) {


        setTitle(R.string.ble_settings_unlock_device)
        // The phone entry needs both device support and MIUI, while the laptop entry needs only
        // device support. GONE removes a hidden entry from the layout.
        unlock_phone_view.visibility = if (deviceModel.hasUnlockPhone() && RomUtil.isMiui()) View.VISIBLE else View.GONE
        unlock_laptop_view.visibility = if (deviceModel.hasAuthUnlock()) View.VISIBLE else View.GONE

        unlock_phone_view.setOnClickListener {
            gotoPage(UnlockPhoneFragment::class.java, null)
        }

        unlock_laptop_view.setOnClickListener {
            gotoPage(AuthorizeUnlockFragment::class.java, null)
        }
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_unlock_device
    }

    override fun createPresenter(): UnlockDevicePresenter {
        return UnlockDevicePresenter()
    }

    // The fragment is its own view, which matches its BaseView<Boolean> declaration.
    override fun createView(): BaseView<Boolean> {
        return this
    }

    // The presenter pushes no data: both entries are set up in initView.
    override fun renderData(data: Boolean?) {
    }
}
