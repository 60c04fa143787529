/*
 * Reads stored pressure readings from a BLE device through a HealthTransfer and hands them to a
 * callback. doWork signals start, initialises the transfer, then takes either the single-read path
 * or the all-day path. The all-day path requests a header at startTime, streams values one minute
 * apart into a per-block cache, and moves startTime past the block, refetching incomplete blocks
 * up to MAX_RETRIES times. Both paths stop and release the transfer before delivering data and a
 * final success flag.
 */
package unnamed

import com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

class HMSyncPressureTask(
    gattPeripheral: BleDevice2,
    private var startTime: Calendar,
    private val callback: IHMPressureDataCallback,
    private val isSingle: Boolean,
) : BaseTask() {
    companion object {
        /**
         * Extra attempts allowed per block; shared by every instance and changeable at runtime.
         */
        var MAX_RETRIES = 2
    }

    /**
     * All header and data requests of this task go through this one transfer.
     */
    private val profile = HealthTransfer(gattPeripheral)

    override fun doWork() {
        // Start is signalled before init, so a failed init still gives start followed by
        // onPressureStop(false).
        callback.onPressureStart()
        if (profile.init().not()) {
            Logger2.d("HMBaseTask", "init failed!!!")
            callback.onPressureStop(false)
            return
        }

        if (isSingle) {
            doPressureSingleWork()
        } else {
            doPressureAllDayWork()
        }
    }

    private fun doPressureAllDayWork() {
        var dataHeader = profile.getDataHeader(startTime, 19)
        var receivedSize = 0
        val allReceivedData = mutableListOf<HMPressureData>()
        var totalCount = 0
        var loopTime = 0
        while (dataHeader != null) {
            // receivedSize both counts a block's values and offsets their timestamps, so it
            // restarts at 0 for each block.
            receivedSize = 0
            var headerSize = dataHeader.size
            val cache = mutableListOf<HMPressureData>()
            // Only error value 1 continues; any other value ends the loop.
            if (dataHeader.error == 1) {
                if (dataHeader.size > 0){
                    val missData = AtomicBoolean(false)
                    val timeInMillis = dataHeader.calendar.timeInMillis
                    val space = 1000 * 60
                    // start of the block, truncated to whole seconds
                    val duration = timeInMillis / 1000 * 1000L

                    // A false return is only logged; the block is still judged by missData and
                    // receivedSize below.
                    if (!profile.fetchAllDayData(object : AllDayDataListener {
                            override fun notifyProgress(data: MutableList<Int>) {
                                // Timestamps continue across callbacks: with duration 1,000,000
                                // and receivedSize 3, index 0 gets 1,000,000 + 3 × 60,000 =
                                // 1,180,000.
                                for ((index, ele) in data.withIndex()) {
                                    cache.add(
                                        HMPressureData(
                                            time = duration + (receivedSize + index) * space,
                                            pressure = ele
                                        )
                                    )
                                }
                                receivedSize += data.size
                            }

                            // Any notifyComplete call marks the block incomplete, forcing a
                            // refetch while retries remain.
                            override fun notifyComplete() {
                                Logger2.w("HMBaseTask", "onDataMissing!!!")
                                missData.set(true)
                            }
                        })) {
                        Logger2.w("HMBaseTask", "fetchData failed!!!")
                    }
                    profile.stopTransfer()
                    Logger2.w("HMBaseTask", "mReceivedSize:$receivedSize,header size:$headerSize")
                    // Restarts from the header's own time, not the requested time.
                    startTime = dataHeader.calendar.clone() as Calendar
                    // A refetch sets headerSize to 0 and drops the cache; once loopTime reaches
                    // MAX_RETRIES, a partial block is kept anyway.
                    if (loopTime < MAX_RETRIES && (missData.get() || receivedSize < dataHeader.size)) {
                        Logger2.w("HMBaseTask", "retry:$loopTime")
                        loopTime += 1
                        headerSize = 0
                    } else {
                        allReceivedData += cache
                        loopTime = 0
                    }
                    // Advance by headerSize minutes plus one second: a header at 10:00:00 with
                    // size 30 gives a next request at 10:30:01; a refetch moves only one second.
                    startTime.add(Calendar.MINUTE, headerSize)
                    startTime.add(Calendar.SECOND, 1)
                    Logger2.w("HMBaseTask", "update start time:${startTime.time}")
                    dataHeader = profile.getDataHeader(startTime, 19)
                    // Only accepted blocks add their size, so totalCount is what the headers
                    // promised.
                    totalCount += headerSize
                } else {
                    Logger2.w("HMBaseTask", "return as no data size:$headerSize")
                    break
                }
            } else {
                Logger2.w("HMBaseTask", "return as cmd error:${dataHeader.error}")
                break
            }
        }

        // Runs for every exit from the loop, including the break paths.
        profile.stopTransfer()
        profile.deInit()
        callback.onPressureData(allReceivedData)
        // True only when the values kept match the promised total; with no header at all, both are
        // 0 and the result is true.
        callback.onPressureStop(allReceivedData.size == totalCount)
    }

    /**
     * A null header is failure; a header with size 0 or less reports success without calling
     * onPressureData; otherwise every listener batch is collected and success follows
     * fetchPressureData's result.
     */
    private fun doPressureSingleWork() {
        val header = profile.getDataHeader(startTime, 18)
        if (header == null) {
            Logger2.d("HMBaseTask", "get header failed!!!")
            profile.stopTransfer()
            profile.deInit()
            callback.onPressureStop(false)
            return
        }
        if (header.size <= 0) {
            Logger2.d("HMBaseTask", "size is 0 !!!")
            profile.stopTransfer()
            profile.deInit()
            callback.onPressureStop(true)
            return
        }

        val allReceivedData = arrayListOf<HMPressureData>()
        val fetched = profile.fetchPressureData(object : PressureDataListener {
            override fun onData(data: ArrayList<HMPressureData>) {
                allReceivedData.addAll(data)
            }
        })

        profile.stopTransfer()
        profile.deInit()
        callback.onPressureData(allReceivedData)
        callback.onPressureStop(fetched)
    }
}
