/*
 * Reads and writes `CursePeriod` rows in Realm. Each method opens its own Realm instance and
 * closes it through `use`. Queries return `copyFromRealm` copies, so results stay readable after
 * the instance closes. Read queries exclude periods starting at or after the next day's boundary:
 * `getDayStart(now) + 86400000` ms.
 */
package com.xiaomi.wearable.data.curse.data

import app.realm.schema.DatabaseProvider
import com.xiaomi.miot.core.api.model.CursePeriodRes
import com.xiaomi.wearable.common.db.table.CursePeriod
import com.xiaomi.wearable.common.util.LogUtils2
import io.realm.Sort

class CurseRepository{

    // records from the given time up to the end of today
    fun getRecordsSince(time: Long) = DatabaseProvider.getRealm().use {
        it.copyFromRealm(it.where(CursePeriod::class.java)
            .greaterThanOrEqualTo("menstrualPeriodStart", time)
            .lessThan("menstrualPeriodStart", getDayStart(System.currentTimeMillis()) + 86400000L)
            .findAll())
    }

    /**
     * Same window as `getRecordsSince`, but newest start first and at most `count` rows; a count
     * of 3 yields the three latest starts before tomorrow.
     */
    fun getRecentRecords(time:Long, count: Int) =  DatabaseProvider.getRealm().use {
        it.copyFromRealm(it.where(CursePeriod::class.java)
            .greaterThanOrEqualTo("menstrualPeriodStart", time)
            .lessThan("menstrualPeriodStart", getDayStart(System.currentTimeMillis()) + 86400000L)
            .sort("menstrualPeriodStart", Sort.DESCENDING)
            .limit(count.toLong())
            .findAll())
    }

    /**
     * Empties the table, then stamps the last-modify time in seconds (millis / 1000).
     */
    fun clearAll() {
        DatabaseProvider.deleteByClass(CursePeriod::class.java)
        CursePeriod.setLastModifyTime(System.currentTimeMillis() / 1000)
    }

    /**
     * A null or empty list returns true without opening Realm. All periods are upserted in one
     * transaction, and any exception returns false.
     */
    fun savePeriods(list: List<CursePeriodRes.Result.Period>?): Boolean {
        if (list.isNullOrEmpty()) return true
        return DatabaseProvider.getRealm().use { realm ->
            try {
                realm.beginTransaction()
                list.forEach {period->
                    val cursePeriod = CursePeriod.fromPeriod(period)
                    LogUtils2.logInfo("CurseRepo", "insertOrUpdatePeriodRes: i = $period; obj = $cursePeriod")
                    realm.copyToRealmOrUpdate(cursePeriod)
                }
                realm.commitTransaction()
                true
            } catch (e: Exception) {
                LogUtils2.logInfo("CurseRepo", "addRecord error: ${e.message}")
                false
            }
        }
    }

    /**
     * Returns the result of `deleteAllFromRealm` for rows whose `periodId` is in `ids`, or false
     * if an exception is thrown.
     */
    fun deleteRecords(ids: Array<String>) = DatabaseProvider.getRealm().use {
        try {
            it.beginTransaction()
            val success = it.where(CursePeriod::class.java)
                .`in`("periodId", ids)
                .findAll()
                .deleteAllFromRealm()
            it.commitTransaction()
            success
        } catch (e: Exception) {
            LogUtils2.logError("CurseRepo", "deleteRecord error: ${e.message}")
            false
        }
    }

    /**
     * Latest period starting before tomorrow, or null if none exists; the copy is made before the
     * Realm closes.
     */
    fun getLatestRecord() = DatabaseProvider.getRealm().use {
        it.where(CursePeriod::class.java)
            .lessThan("menstrualPeriodStart", getDayStart(System.currentTimeMillis()) + 86400000L)
            .sort("menstrualPeriodStart", Sort.DESCENDING)
            .findFirst()?.let { res ->
                it.copyFromRealm(res)
            }
    }

    /**
     * Changes the caller's object: start and end are passed through `getDayStart` before the
     * upsert, so the caller sees the new values.
     */
    fun saveRecord(record: CursePeriod) = DatabaseProvider.getRealm().use {
        try {
            LogUtils2.logInfo("CurseRepo", "insertOrUpdateRecord: id = ${record.periodId}")
            record.menstrualPeriodStart = getDayStart(record.menstrualPeriodStart)
            record.menstrualEndTime = getDayStart(record.menstrualEndTime)
            it.beginTransaction()
            it.copyToRealmOrUpdate(record)
            it.commitTransaction()
            true
        } catch (e: Exception) {
            LogUtils2.logInfo("CurseRepo", "addRecord error: ${e.message}")
            false
        }
    }

    /**
     * Writes `time` unchanged to every row, whatever unit the caller uses. It returns true even
     * when the table is empty.
     */
    fun updateLastModifyTime(time: Long) = DatabaseProvider.getRealm().use {
        try {
            it.beginTransaction()
            it.where(CursePeriod::class.java)
                .findAll()
                .setLong("lastModifyTime", time)
            it.commitTransaction()
            true
        } catch (e: Exception) {
            LogUtils2.logInfo("CurseRepo", "addRecord error: ${e.message}")
            false
        }
    }
}
