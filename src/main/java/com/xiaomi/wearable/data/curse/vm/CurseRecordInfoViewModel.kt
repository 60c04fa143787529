/*
 * Loads menstrual symptom records for a time range and deletes single records. reqSymptom reports
 * loading, success or error through the StateViewModel state methods, while delete posts a Boolean
 * to deleteOb. A deletion is applied to the local CurseRepository, and CurseManager.initConfig()
 * is called, only after the server confirms it.
 */
package com.xiaomi.wearable.data.curse.vm

import androidx.lifecycle.MutableLiveData
import com.xiaomi.common.api.ApiError
import com.xiaomi.common.api.ApiException
import com.xiaomi.miot.core.api.model.CurseSymptomRes
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.data.curse.data.CurseManager
import com.xiaomi.wearable.data.curse.data.CurseRepository
import com.xiaomi.wearable.home.devices.common.watchface.data.StateData
import com.xiaomi.wearable.home.devices.common.watchface.presenter.StateViewModel
import app.bridge.MiioApiHelper

/**
 * 经期症状记录的加载和删除
 */

class CurseRecordInfoViewModel : StateViewModel<List<CurseSymptomRes.ResultBean.Symptom>>() {

    /**
     * Created on first use, which is the first delete the server confirms.
     */
    private val repo by lazy { CurseRepository() }

    val deleteOb = MutableLiveData<Boolean>()

    fun reqSymptom(startSec: Long, endSec: Long) {
        postLoading()
        addDisposable(
                MiioApiHelper.getSymptoms(startSec, endSec)
                        .subscribe({
                            // A missing result or record list is reported as success with an empty
                            // list.
                            if (it != null && it.oK()) {
                                val records = it.result?.records ?: listOf()
                                setSuccess(records)
                            } else {
                                setError(StateData.DEFAULT_CODE)
                            }
                        }, {
                            // 22223 marks an ApiException carrying the HTTP engine error code;
                            // every other failure gets 11111.
                            val errorCode = if (it is ApiException && it.errorCode == ApiError.HTTP_ENGINE_EXCEPTION.code) {
                                22223
                            } else {
                                11111
                            }
                            setError(errorCode)
                        })
        )
    }

    fun delete(id: String) {
        addDisposable(
                MiioApiHelper.deleteMenstruationRecords(listOf(id)).compose(RxClickHelper.applySchedulers())
                        .subscribe({
                            // The server must return a result whose ret is true. Otherwise nothing
                            // local is touched and false is posted.
                            if (it?.result == null || !it.oK() || !it.result.ret) {
                                deleteOb.postValue(false)
                            } else {
                                // Local removal and config reload run only after server
                                // confirmation. The local delete result is only logged, not
                                // checked.
                                val ret = repo.deleteRecords(arrayOf(id))
                                CurseManager.initConfig()
                                LogUtils2.logDebug("CurseRecordInfoViewModel", "delete: ret = $ret")
                                deleteOb.postValue(true)
                            }
                        }, {
                            LogUtils2.logDebug("CurseRecordInfoViewModel", "delete: error ${it.message}")
                            deleteOb.postValue(false)
                        })
        )
    }
}
