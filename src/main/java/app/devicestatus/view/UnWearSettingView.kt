/*
 * Presenter-facing contract: refreshUI carries the switch state, two methods toggle the loading
 * dialog, and renderData keeps an empty default.
 */
package app.devicestatus.view

import app.config.mvp.MvpView

/**
 * MVP view of the unworn-lock setting screen: the presenter reports the stored switch through
 * refreshUI.
 */
interface UnWearSettingView : MvpView<Any> {
    fun refreshUI(enable: Boolean)

    fun showLoadingDialog()

    fun hideLoadingDialog()

    // The screen takes its state through refreshUI only.
    override fun renderData(data: Any?) {}
}
