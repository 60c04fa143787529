/*
 * Loads the latest stored period, then fetches its symptoms from the server, and reports both
 * through state as one UiState.
 */
package com.xiaomi.wearable.data.curse.vm

import androidx.lifecycle.MutableLiveData
import app.bridge.MiioApiHelper
import com.xiaomi.miot.core.api.model.CurseSymptomRes
import com.xiaomi.wearable.common.base.ui.BaseViewModel
import com.xiaomi.wearable.common.db.table.CursePeriod
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.data.curse.data.CurseRepository

/**
 * 经期首页的历史记录：最近一次经期及其症状
 */
class CurseInfoViewModel : BaseViewModel() {

    private val repo by lazy { CurseRepository() }

    val state = MutableLiveData<UiState>()

    fun load() {
        val period = repo.getLatestRecord()
        if (period == null) {
            // With no period, state is set at once with both fields null and no request is made.
            state.value = UiState(null, null)
            return
        }
        // Times are sent in seconds, with one extra second on the end: an end of 86_400_000 ms
        // becomes 86_401.
        addDisposable(MiioApiHelper.getSymptoms(period.menstrualPeriodStart / 1000, period.menstrualEndTime / 1000 + 1)
            .compose(RxClickHelper.applySchedulers())
            .subscribe({
                state.value = UiState(period, it?.result?.records)
            }, {
                LogUtils2.logError("CurseInfoViewModel", "load: ${it.message}")
                // On failure the period is still reported, with null symptoms.
                state.value = UiState(period, null)
            }))
    }

    data class UiState(val period: CursePeriod?, val symptoms: List<CurseSymptomRes.ResultBean.Symptom>?)
}
