/*
 * Runs a two-step screen for setting the off-wrist lock password: the first entry is held in
 * prePwd, and the second entry must match it before anything is saved. On a match, and only if a
 * device is connected, the presenter sends the password to the device. The setting is then stored
 * as pending under "leftwristlock", and the password goes back to the calling activity as the
 * result. The type comes from the arguments, and the presenter only acts when it is TYPE_DEFAULT.
 * The text watcher turns the next button on or off as the text changes.
 */
package app.devicestatus.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.UnwearSetting
import app.config.mvp.BaseMvpTitleBarFragment
import app.bluetooth.connect.DeviceManager
import com.xiaomi.wearable.common.util.CommonUtils
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.common.widget.TitleBar
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_set_unwear_pwd.*

class SetUnWearPwdFragment : BaseMvpTitleBarFragment<SetUnWearPwdView, SetUnWearPwdPresent>(), SetUnWearPwdView, TextWatcher {
    companion object {
        const val TYPE_DEFAULT = 0
        /**
         * Argument key that setArguments reads to get the type; KEY_PASSWORD is the result extra
         * that carries the confirmed password.
         */
        const val KEY_TYPE = "sType"
        const val KEY_PASSWORD = "sPassWord"

    }

    var type = TYPE_DEFAULT

    // Flipped by the eye button; false means the text is masked.
    var isShowPwd = false

    // Null or empty means the screen is on the first entry; any other value means it is waiting
    // for the confirmation entry.
    var prePwd: String? = null

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.run {
            // A missing key falls back to TYPE_DEFAULT.
            type = getInt(KEY_TYPE, TYPE_DEFAULT)
        }
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_set_unwear_pwd
    }

    override fun createPresenter(): SetUnWearPwdPresent {
        return SetUnWearPwdPresent()
    }

    override fun createView(): SetUnWearPwdFragment {
        return this
    }

    override fun initView(view: View?) {
        setTitle(R.string.device_lock_off_wrist_set_pwd)
        alertView.setText(R.string.unwear_set_pwd_normezo_alert)
        // readSetting shows the loading dialog first; the presenter hides it when the read
        // finishes.
        presenter.readSetting(type)
    }

    override fun setListener() {
        // The back button and the cancel button both call _finish, so from the confirmation step
        // they return to the first step instead of closing.
        mTitleBar.setOnLeftButtonClickListener(object : TitleBar.LeftButtonClickListener {
            override fun onClick() {
                _finish()
            }
        })
        RxClickHelper.subscribeDebouncedClicks(cancleView) {
            _finish()
        }
        RxClickHelper.subscribeDebouncedClicks(nextView) {
            if (TextUtils.isEmpty(prePwd)) {
                // first entry: remember it and ask for confirmation
                prePwd = pwdView.text.toString()
                alertView.setText(R.string.unwear_set_pwd_normezo_confrim)
                // Clearing the field runs afterTextChanged; the next two lines then set the
                // disabled look explicitly.
                pwdView.setText("")
                nextView.isEnabled = false
                nextView.setTextColor(CommonUtils.getColor(R.color.white_be))
            } else {
                // The connection is checked only at confirmation; prePwd is kept, so the user can
                // connect and press next again.
                if (!DeviceManager.getInstance().isCurrentConnected) {
                    ToastUtil.showShortResource(R.string.device_please_to_connect)
                    return@subscribeDebouncedClicks
                }
                val curPwd = pwdView.text.toString()
                // On a mismatch prePwd is kept, so the screen stays on the confirmation step with
                // the prompt shown in red.
                if (prePwd != curPwd) {
                    alertView.setText(R.string.unwear_set_pwd_normezo_confrim_error)
                    alertView.setTextColor(CommonUtils.getColor(R.color.red))
                    return@subscribeDebouncedClicks
                }
                ToastUtil.showShortResource(R.string.common_set_success)
                // The password is sent to the device first, then saved locally as pending, then
                // returned to the caller.
                presenter.setUnWearEnable(type, true, curPwd)
                val unwearSetting = UnwearSetting()
                unwearSetting.isEnable = true
                unwearSetting.password = curPwd
                // Stored under the same "leftwristlock" key that the presenter's readSetting
                // loads.
                DeviceSettingManager.getInstance().saveSettingPending(DeviceManager.getInstance().currentDevice.did, "leftwristlock", unwearSetting)
                val intent = Intent()
                intent.putExtra(KEY_PASSWORD, curPwd)
                mActivity.setResult(Activity.RESULT_OK, intent)

                mActivity.finish()
            }
        }

        RxClickHelper.subscribeDebouncedClicks(showOrHidenPwdView) {
            if (!isShowPwd) {
                isShowPwd = true
                showOrHidenPwdView.setImageResource(R.drawable.set_unwear_pwd_hiden_pwd)
                // HideReturnsTransformationMethod shows the characters in plain text;
                // PasswordTransformationMethod masks them again.
                pwdView.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                isShowPwd = false
                showOrHidenPwdView.setImageResource(R.drawable.set_unwear_pwd_show_pwd)
                pwdView.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            pwdView.postInvalidate()
            // Puts the cursor back at the end of the text after the display mode changes.
            val csq = pwdView.getText()
            if (!TextUtils.isEmpty(csq)) {
                pwdView.setSelection(csq.length)
            }
        }
        pwdView.addTextChangedListener(this)

    }

    // Drops the first entry if there is one, otherwise closes the screen.
    private fun _finish() {
        if (!TextUtils.isEmpty(prePwd)) {
            prePwd = null
            pwdView.setText("")
            // Puts back the first-step prompt so the next entry is taken as a new first entry.
            alertView.setText(R.string.unwear_set_pwd_normezo_alert)
        } else {
            mActivity.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // The next button's enabled state and colour follow matchesRegex on every edit, including
        // the setText("") calls above.
        val ok = CommonUtils.matchesRegex("", s.toString())
        nextView.isEnabled = ok
        nextView.setTextColor(CommonUtils.getColor(if (ok) R.color.common_black else R.color.white_be))
    }

    override fun showLoadingDialog() {
        showLoading()
    }

    override fun hideLoadingDialog() {
        cancelLoading()
    }

}
