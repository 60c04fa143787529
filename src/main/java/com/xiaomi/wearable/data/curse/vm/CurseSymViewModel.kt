/*
 * Loads symptom records for a time range and uploads single symptom entries through MiioApiHelper,
 * publishing results on two LiveData fields. Each call disposes its own previous subscription
 * before starting a new one, so only the latest request of each kind can post. The new
 * subscription is also handed to addDisposable for cleanup with the view model. A range query
 * posts a SymReqRet. An upload posts a locally built Symptom, or null when the upload fails.
 */
package com.xiaomi.wearable.data.curse.vm

import androidx.lifecycle.MutableLiveData
import app.bridge.MiioApiHelper
import com.xiaomi.miot.core.api.model.CurseSymptomRes
import com.xiaomi.wearable.common.base.ui.BaseViewModel
import com.xiaomi.wearable.common.util.LogUtils2
import io.reactivex.disposables.Disposable
import org.joda.time.LocalDate

class CurseSymViewModel : BaseViewModel() {

    private var upSymDisposable: Disposable? = null
    private var reqSymDisposable: Disposable? = null

    val symUpOb = MutableLiveData<CurseSymptomRes.ResultBean.Symptom?>()
    val reqSymOb = MutableLiveData<SymReqRet?>()

    fun reqSymptom(startMills: Long, endMills: Long) {
        reqSymDisposable?.dispose()

        // A single result object is shared by both callbacks, and success starts as false so the
        // error path only needs to post it.
        val ret = SymReqRet(false, null)
        // Millisecond bounds are sent as whole seconds, with the end rounded down and then raised
        // by one, e.g. endMills 5999 becomes 6.
        reqSymDisposable =
            MiioApiHelper.getSymptoms(startMills / 1000, endMills / 1000 + 1)
                .subscribe({
                    // This is true only when the response is non-null and oK() returns true, and
                    // records may still be null even when it is true.
                    ret.success = it?.oK() == true
                    LogUtils2.logDebug("CurseSymViewModel", "reqSymptom: ok = ${it?.oK()}")
                    ret.symptom = it?.result?.records
                    reqSymOb.postValue(ret)
                }, {
                    LogUtils2.logDebug("CurseSymViewModel", "reqSymptom: error ${it.message}")
                    ret.success = false
                    reqSymOb.postValue(ret)
                })

        addDisposable(reqSymDisposable!!)
    }

    fun uploadSymptom(symId: String?, curseId: String, dayMills: Long, blood: Int, motion: Int, hurt: Int) {
        upSymDisposable?.dispose()

        LogUtils2.logDebug(
            "CurseSymViewModel",
            "uploadSymptom: symId = $symId; curseId = $curseId; daymills = ${LocalDate(dayMills)}"
        )

        upSymDisposable = MiioApiHelper.uploadSymptoms(symId, curseId, dayMills, blood, motion, hurt)
            .subscribe({
                // The posted symptom comes from the values the caller uploaded plus the id from
                // the response, which may be null when result is missing.
                val sym =
                    CurseSymptomRes.ResultBean.Symptom.instance(it.result?.id, dayMills, blood, motion, hurt, curseId)
                LogUtils2.logDebug("CurseSymViewModel", "uploadSymptom: ret = $sym")

                symUpOb.postValue(sym)
            }, {
                // Observers receive null as the failure signal, since the error path has no
                // symptom to report.
                symUpOb.postValue(null)
                LogUtils2.logError("CurseSymViewModel", "uploadSymptom: error ${it.message}")
            })

        addDisposable(upSymDisposable!!)
    }

    /**
     * The fields are var so the callbacks can fill them in after the object is created.
     */
    data class SymReqRet(
        var success: Boolean,
        var symptom: List<CurseSymptomRes.ResultBean.Symptom>?
    )
}
