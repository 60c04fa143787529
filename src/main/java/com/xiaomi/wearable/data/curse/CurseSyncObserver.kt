package com.xiaomi.wearable.data.curse

import androidx.lifecycle.Observer
import com.xiaomi.wearable.common.db.table.CursePeriod
import com.xiaomi.wearable.data.curse.data.CurseConfigChange
import org.greenrobot.eventbus.EventBus

/**
 * Shared singleton; it holds no state, so one instance can observe several sync LiveData sources.
 */
internal class CurseSyncObserver private constructor() : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        // A false value, meaning a failed or pending sync, leaves the stored sync time alone and
        // posts no event.
        if (value) {
            // Store the sync time in seconds and tell listeners to reload the configuration
            CursePeriod.setLastModifyTime(System.currentTimeMillis() / 1000)
            EventBus.getDefault().post(CurseConfigChange())
        }
    }

    companion object {
        @JvmField
        val Instance = CurseSyncObserver()
    }
}
