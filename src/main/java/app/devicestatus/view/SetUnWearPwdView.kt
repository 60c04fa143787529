/*
 * Adds only loading-dialog show and hide; implementers need no renderData since it defaults to
 * empty.
 */
package app.devicestatus.view

import app.config.mvp.MvpView

/**
 * MVP view of the unworn-lock password screen.
 */
interface SetUnWearPwdView : MvpView<Any> {
    fun showLoadingDialog()

    fun hideLoadingDialog()

    // The screen renders no data object.
    override fun renderData(data: Any?) {}
}
