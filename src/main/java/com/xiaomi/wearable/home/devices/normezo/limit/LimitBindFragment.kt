/*
 * Shows a single switch for the limit-bind setting, backed by LimitBindViewModel. The switch
 * starts from the stored value. Each user toggle shows a loading state and asks the view model to
 * sync. The observed result then closes the loading state and sets the switch to the value the
 * device actually took.
 */
package com.xiaomi.wearable.home.devices.normezo.limit

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.xiaomi.wearable.app.setting.settingitem.LimitBind
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import com.xiaomi.wearable.common.util.DateUtils2
import com.xiaomi.wearable.common.widget.button.ISwitchButton
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.limit_bind_fragment.*

class LimitBindFragment : BaseTitleBarFragment(), ISwitchButton.OnCheckedChangeCallback {

    private val viewModel: LimitBindViewModel by lazy {
        ViewModelProvider(this).get(LimitBindViewModel::class.java)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.limit_bind_fragment
    }

    override fun initView(view: View?) {
        setTitle(R.string.limit_bind)
        limitBindTipTV.let {
            it.text = "${getString(R.string.common_hint)}："
        }
        limitBindSwitchView.let {
            it.switch.setOnCheckedChangeCallback(this)
        }
        // The switch is set without its callback so that a value reverted after a failed sync does
        // not call onCheckedChanged and start another sync.
        viewModel.configObserver.observe(this, Observer {
            cancelLoading()
            limitBindSwitchView.let { switchView ->
                DateUtils2.setSwitchCheckedWithoutCallback(switchView.switch, it.isEnable, this)
            }
        })
        // The initial state comes from stored prefs, not from the device.
        val enable = viewModel.readConfig()
        limitBindSwitchView.run {
            DateUtils2.setSwitchCheckedWithoutCallback(switch, enable, this@LimitBindFragment)
        }
    }

    override fun onCheckedChanged(isChecked: Boolean, switchButton: ISwitchButton?) {
        showLoading(false)
        val limitBind = LimitBind()
        limitBind.isEnable = isChecked
        viewModel.setConfig(limitBind)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
