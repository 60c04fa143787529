package cyvirex.ui

import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem
import com.xiaomi.wearable.common.base.mvp.BaseRequestPresenter
import app.wearos.ResultCallback
import com.xiaomi.wearable.common.device.model.huami.HuaMiDeviceModel
import com.xiaomi.wearable2.R

/**
 * Loads and deletes event reminders through the device model and reports results to the attached
 * view.
 */
class CyviRexPresenter : BaseRequestPresenter<CyviRexView>() {
    fun getDatas(deviceModel: HuaMiDeviceModel) {
        deviceModel.getSyncHelperAsync(object : ResultCallback<CyviRexModel?> {
            override fun onSuccess(model: CyviRexModel?) {
                if (checkViewAttached()) return
                view?.renderData(model)
            }

            // Passes null on failure so the view renders without data.
            override fun onError(code: Int) {
                if (checkViewAttached()) return
                view?.renderData(null as CyviRexModel?)
            }
        })
    }

    fun deleteEventMinders(deviceModel: HuaMiDeviceModel, minderItems: List<EventReMinderItem>) {
        // The loading indicator shown here is cancelled on both the success and error paths.
        view?.showLoading(R.string.common_delete_going)
        // The given items are sent as the reminder list to sync.
        deviceModel.syncEventReminderList(minderItems, object : ResultCallback<Boolean> {
            override fun onSuccess(value: Boolean) {
                if (checkViewAttached()) return
                view?.cancelLoading()
                view?.showSyncResult(value)
                ToastUtil.showShortSafe(R.string.common_delete_success)
            }

            override fun onError(code: Int) {
                if (checkViewAttached()) return
                view?.cancelLoading()
                view?.showSyncResult(false)
                ToastUtil.showShortSafe(R.string.common_delete_failure)
            }
        })
    }
}
