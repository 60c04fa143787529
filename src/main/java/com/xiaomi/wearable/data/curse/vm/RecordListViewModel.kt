/*
 * Pages through period records from CurseTimeConfig.getMinDate() onward with no upper bound,
 * advancing a cursor taken from each response's next_time. Outcomes are reported through
 * StateViewModel as loading, success, empty or an error code. The caller starts with
 * reqData(true), then calls reqData(false) while hasNext() is true.
 */
package com.xiaomi.wearable.data.curse.vm

import com.xiaomi.common.api.ApiError
import com.xiaomi.common.api.ApiException
import app.bridge.MiioApiHelper
import com.xiaomi.miot.core.api.model.CursePeriodRes
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.data.curse.data.CurseTimeConfig
import com.xiaomi.wearable.home.devices.common.watchface.presenter.StateViewModel

class RecordListViewModel : StateViewModel<List<CursePeriodRes.Result.Period>>() {
    /**
     * The lower bound is converted from milliseconds to seconds once, when the view model is
     * constructed.
     */
    private val start: Long = CurseTimeConfig.getMinDate() / 1000
    /**
     * A value of 0 asks for the first page, and after a reset it also makes hasNext() false.
     */
    private var cursor: Long = 0

    var firstPage = true

    /**
     * With reset, paging restarts from cursor 0 and loading is shown. Without reset, the request
     * continues from the stored cursor.
     */
    fun reqData(reset: Boolean) {
        if (reset) {
            cursor = 0
            firstPage = true
            postLoading()
        }

        LogUtils2.logDebug("RecordListVM", "reqData: $start;  ${Long.MAX_VALUE}")
        val disposable = MiioApiHelper.getPeriods(start, Long.MAX_VALUE, cursor)
            .compose(RxClickHelper.applySchedulers())
            .subscribe({
                // On a failed response the cursor is left unchanged, so a retry requests the same
                // page.
                if (it?.oK() != true) {
                    // 网络请求失败
                    LogUtils2.logError("RecordListVM", "reqData: error ${it?.message}")
                    postDefaultError()
                } else {
                    val list = it.result?.records
                    // An empty page posts empty on any page and does not advance the cursor.
                    if (list.isNullOrEmpty()) {
                        postEmpty()
                    } else {
                        // 下一时间
                        cursor = it.result.next_time
                        // The cursor was updated just before this call, so observers that query
                        // hasNext() already see the next page's state.
                        postSuccess(it.result.records)
                    }
                }
            }, {
                LogUtils2.logError("RecordListVM", "reqData: 222 ${it.message}")
                // 22223 when the HTTP engine failed on the first page, 11111 otherwise
                val errorCode =
                    if (firstPage && it is ApiException && it.errorCode == ApiError.HTTP_ENGINE_EXCEPTION.code) {
                        22223
                    } else {
                        11111
                    }
                postError(errorCode)
            })
        addDisposable(disposable)

    }

    /**
     * Paging has a next page only while the cursor is non-zero.
     */
    fun hasNext(): Boolean = cursor != 0L
}
