/*
 * Shows the off-wrist lock setting of the current device and lets the user set, change or turn off
 * its password. The `type` comes in through `setArguments`, and `initView` passes it to the
 * presenter's `readSetting`, which calls back `refreshUI` to switch between the enabled and
 * disabled containers. Setting or changing the password opens `SetUnWearPwdFragment` for a result,
 * and a confirmed result stores the returned password on the presenter's `UnwearSetting`. Turning
 * the lock off goes through a confirm dialog, syncs the change to the connected device, saves a
 * fresh `UnwearSetting` under "leftwristlock" and shows the disabled state.
 */
package app.devicestatus.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.mvp.BaseMvpTitleBarFragment
import app.bluetooth.connect.DeviceManager
import device.base.DeviceModel2
import normezo.device.sync.NormezoWearDevice as NormeZoDeviceModel
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.UnwearSetting
import com.xiaomi.wearable.common.util.ImageLoader
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable2.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_unwear_setting.*

class UnWearSettingFragment : BaseMvpTitleBarFragment<UnWearSettingView, UnWearSettingPresent>(), UnWearSettingView {
    // Chooses which setting the presenter reads, and only the value 0 makes `readSetting` load
    // anything.
    var type = DEFAULT_TYPE

    override fun createPresenter(): UnWearSettingPresent {
        return UnWearSettingPresent()
    }

    override fun createView(): UnWearSettingView {
        return this
    }

    override fun initView(view: View?) {
        setTitle(R.string.device_lock_off_wrist)
        presenter.readSetting(type)
        ImageLoader.loadDeviceImage(bigIconView, DeviceManager.getInstance().currentDevice as DeviceModel2, 2)
    }

    override fun refreshUI(enable: Boolean) {
        if (enable) {
            enableContainnerView.visibility = View.VISIBLE
            unEnableContainnerView.visibility = View.GONE
        } else {
            enableContainnerView.visibility = View.GONE
            unEnableContainnerView.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for `REQUEST_PASSWORD` changes state, so a cancelled password page
        // leaves the screen as it was.
        if (REQUEST_PASSWORD ==requestCode && Activity.RESULT_OK ==resultCode) {
            // The password is kept in memory on the presenter's setting, and this method itself
            // doesn't save it to `DeviceSettingManager`.
            presenter.unwearSetting.password = data?.getStringExtra("sPassWord")
            refreshUI(true)
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A null bundle or a missing `KEY_TYPE` keeps `type` at `DEFAULT_TYPE` (0).
        if (args != null) type = args.getInt(KEY_TYPE, DEFAULT_TYPE)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_unwear_setting
    }

    override fun setListener() {
        RxClickHelper.subscribeDebouncedClicks(closePwdView, Consumer<Any> {
            MLAlertDialog.Builder(mActivity)
                .setHint(R.string.unwear_close_cofirm_title)
                .setTitle2(R.string.unwear_close_cofirm_msg)
                .setNegativeButton(R.string.common_confirm) { dialog: DialogInterface?, which: Int ->
                    val normezoWearDevice = DeviceManager.getInstance().currentDevice as NormeZoDeviceModel
                    // Nothing is synced, saved or redrawn while the device is disconnected.
                    if (!normezoWearDevice.isConnected) {
                        showToastMsg(R.string.device_please_to_connect)
                        return@setNegativeButton
                    }
                    // Passes false with the password held in memory, so it has to run before that
                    // setting object is replaced below.
                    normezoWearDevice.syncUnwearPassword(false, presenter.unwearSetting.password)
                    // The fresh setting goes under the same "leftwristlock" key the presenter
                    // reads, so a later `readSetting` loads it.
                    val setting = UnwearSetting()
                    DeviceSettingManager.getInstance().saveDeviceSetting(
                        DeviceManager.getInstance().currentDevice.did,
                        "leftwristlock", setting
                    )
                    refreshUI(false)
                }
                .setPositiveButton(R.string.common_cancel, DismissListener)
                .createAndShow()
        })
        // Both entry points share `REQUEST_PASSWORD`, so a single branch in `onActivityResult`
        // handles either result.
        RxClickHelper.subscribeDebouncedClicks(updatePwdView, Consumer<Any> {
            gotoPageForResult(
                    SetUnWearPwdFragment::class.java,
                    REQUEST_PASSWORD
                )
        })
        RxClickHelper.subscribeDebouncedClicks(setPwdView, Consumer<Any> {
             gotoPageForResult(SetUnWearPwdFragment::class.java, REQUEST_PASSWORD)
        })
    }

    // A stateless singleton, so every dialog can reuse it just to dismiss itself.
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        const val KEY_TYPE = "sType"
        const val DEFAULT_TYPE = 0
        const val REQUEST_PASSWORD = 10
    }

    // Connects the presenter's loading calls to the base fragment's own loading indicator.
    override fun showLoadingDialog() {
        showLoading()
    }

    override fun hideLoadingDialog() {
        cancelLoading()
    }
}
