/*
 * Contract between the language screen and its presenter: loading-dialog show and hide plus
 * refreshList, with the generic renderData given an empty default.
 */
package app.devicelist.view

import app.config.mvp.MvpView
import com.xiaomi.wearable.home.devices.common.bean.LanguagesModel

/**
 * MVP view of the device language screen: the presenter pushes the language rows through
 * refreshList.
 */
interface LanguagesView : MvpView<Any> {
    fun showLoadingDialog()

    fun hideLoadingDialog()

    fun refreshList(list: MutableList<LanguagesModel>)

    // The screen takes its rows through refreshList only.
    override fun renderData(data: Any?) {}
}
