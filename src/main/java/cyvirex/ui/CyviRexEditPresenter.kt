/*
 * Sends one event reminder to the wearable device to be added or updated, showing a loading state
 * while syncEventReminderItem runs. Only a success result of true posts an EditMinderEvent,
 * renders true and closes the view. A false result or an error shows the add-failed toast, whether
 * adding or updating.
 */
package cyvirex.ui

import app.config.mvp.MvpView
import app.config.mvp.BasePresenter
import app.wearos.ResultCallback
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem
import com.xiaomi.wearable.common.event.EditMinderEvent
import com.xiaomi.wearable2.R
import normezo.device.sync.NormezoWearDevice
import org.greenrobot.eventbus.EventBus

class CyviRexEditPresenter : BasePresenter<MvpView<Boolean>>() {
    fun addOrUpdateCyviRex(deviceModel: NormezoWearDevice, mindItem: EventReMinderItem, isAdd: Boolean) {
        view?.showLoading()
        deviceModel.syncEventReminderItem(mindItem, isAdd,
                object : ResultCallback<Boolean> {
                    override fun onError(errorCode: Int) {
                        // Each callback checks the view first, since the sync may finish after the
                        // view is gone.
                        if (isViewUnavailable()) {
                            return
                        }
                        view?.cancelLoading()
                        ToastUtil.showShortSafe(R.string.common_add_failed)

                    }

                    override fun onSuccess(data: Boolean) {
                        if (isViewUnavailable()) {
                            return
                        }
                        view?.cancelLoading()
                        if (data) {
                            EventBus.getDefault().post(EditMinderEvent(isAdd))
                            view?.renderData(true)
                            view?.goBack()
                        } else {
                            ToastUtil.showShortSafe(R.string.common_add_failed)
                        }

                    }
                })


    }

}
