/*
 * Connects a NormezoWearDevice to a CyviRexView. It fetches a CyviRexModel asynchronously and
 * renders it, or renders null on error. It also sends an event-reminder list to the device behind
 * a deleting indicator. Every callback first checks isViewUnavailable() and drops the reply if the
 * view is gone.
 */
package cyvirex.ui

import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem
import app.config.mvp.BasePresenter
import app.wearos.ResultCallback
import normezo.device.sync.NormezoWearDevice
import com.xiaomi.wearable2.R

class CyviRexPresenter : BasePresenter<CyviRexView>() {
    fun getDatas(deviceModel: NormezoWearDevice) {
        deviceModel.getSyncHelperAsync(object : ResultCallback<CyviRexModel?> {
            override fun onSuccess(model: CyviRexModel?) {
                if (isViewUnavailable()) return
                view?.renderData(model)
            }

            override fun onError(code: Int) {
                if (isViewUnavailable()) return
                // Errors reach the view as a null model, so renderData has to accept null.
                view?.renderData(null as CyviRexModel?)
            }
        })
    }

    fun deleteEventMinders(deviceModel: NormezoWearDevice, minderItems: List<EventReMinderItem>) {
        view?.showLoading(R.string.common_delete_going)
        deviceModel.syncEventReminderList(minderItems, object : ResultCallback<Boolean> {
            override fun onSuccess(value: Boolean) {
                if (isViewUnavailable()) return
                view?.cancelLoading()
                // The callback's Boolean goes to the view unchanged, and the success toast follows
                // whatever its value is.
                view?.showSyncResult(value)
                ToastUtil.showShortSafe(R.string.common_delete_success)
            }

            override fun onError(code: Int) {
                if (isViewUnavailable()) return
                view?.cancelLoading()
                // Any error code is reported to the view as false.
                view?.showSyncResult(false)
                ToastUtil.showShortSafe(R.string.common_delete_failure)
            }
        })
    }
}
