/*
 * Declares the single callback that pushes the switch state and leaves renderData as an empty
 * default.
 */
package com.xiaomi.wearable.home.devices.normezo.alarmnotify

import app.config.mvp.MvpView

/**
 * MVP view of the alarm-alert screen: bindDataToView puts the switch on the given side.
 */
interface NormeZoAlarmNotifyView : MvpView<Any> {
    fun bindDataToView(enable: Boolean)

    // The screen takes its state through bindDataToView only.
    override fun renderData(data: Any?) {}
}
