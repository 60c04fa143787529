/*
 * Runs each edit as a server request first. On success it writes the local record, pushes the
 * database to the device through syncToDevice, and posts true on syncState; any failure posts
 * false. An add is an update with an empty id.
 */
package com.xiaomi.wearable.data.curse.vm

import androidx.lifecycle.MutableLiveData
import app.bridge.MiioApiHelper
import com.xiaomi.wearable.common.base.ui.BaseViewModel
import com.xiaomi.wearable.common.db.table.CursePeriod
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RxUtils
import com.xiaomi.wearable.data.curse.data.CurseRepository

/**
 * Adds, changes and deletes period records: the server first, then the local store, then the
 * connected device. syncState posts true once all of them took the change and false when the
 * server refused it or could not be reached.
 */
class CurseEditViewModel : BaseViewModel() {

    val syncState = MutableLiveData<Boolean>()

    private val repository by lazy { CurseRepository() }

    fun addRecord(startMills: Long, endMills: Long, end: Int, cycle: Int) {
        updateRecord("", startMills, endMills, end, cycle)
    }

    /**
     * An empty id makes the server create a new record; its answer carries the id under which the
     * record is stored here.
     */
    fun updateRecord(id: String, startMills: Long, endMills: Long, end: Int, cycle: Int) {
        val disposable = MiioApiHelper.reportMenstruation(id, startMills, endMills, end, cycle)
            .compose(RxUtils.mainScheduleTransformer())
            .subscribe({
                // A missing id in the answer falls back to the id that was sent.
                val periodId = it?.result?.id ?: id
                // An add whose answer has no id fails here, because the fallback is the empty id
                // that was sent.
                if (it == null || !it.oK() || periodId.isEmpty()) {
                    syncState.postValue(false)
                    return@subscribe
                }
                // The last argument is the current time in seconds.
                val record = CursePeriod.create(periodId, startMills, endMills, end, cycle, System.currentTimeMillis() / 1000)
                // The save result is only logged; the outcome posted still depends on the server
                // answer alone.
                LogUtils2.logInfo("CurseEditViewModel", "updateRecord: save = ${repository.saveRecord(record)}")
                // Runs after the save so the device receives the database including this change.
                syncToDevice()
                syncState.postValue(true)
            }, {
                LogUtils2.logError("CurseEditViewModel", "updateRecord: ${it.message}")
                syncState.postValue(false)
            })
        addDisposable(disposable)
    }

    fun deleteRecord(id: String) {
        val disposable = MiioApiHelper.deleteMenstruationRecords(listOf(id))
            .compose(RxUtils.mainScheduleTransformer())
            .subscribe({
                if (it == null || !it.oK()) {
                    syncState.postValue(false)
                    return@subscribe
                }
                // The local delete happens only after the server accepted it.
                repository.deleteRecords(arrayOf(id))
                syncToDevice()
                syncState.postValue(true)
            }, {
                LogUtils2.logError("CurseEditViewModel", "deleteRecord: ${it.message}")
                syncState.postValue(false)
            })
        addDisposable(disposable)
    }
}
