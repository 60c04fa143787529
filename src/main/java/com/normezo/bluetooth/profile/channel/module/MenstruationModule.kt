/*
 * Drives device module 5, which exchanges menstruation records and settings over a shared
 * ChannelApi. Each request method puts a new Channel under the response key it expects, sends
 * bytes through sendDataWithResult, then waits up to TIMEOUT_MS. The callback registered in init
 * forwards each response to the channel that matches its first byte. Setting commands are built by
 * assembleCmd and judged by isSuccess, while record and config replies go to parseTotalRecord and
 * parseConfig. Blocking wrappers use runBlocking, and callback wrappers launch in the module's own
 * scope.
 */
package com.normezo.bluetooth.profile.channel.module

import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationConfig
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord
import java.io.ByteArrayOutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.experimental.or
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import unnamed.BaseModule
import unnamed.ByteUtils2
import unnamed.ChannelApi
import unnamed.ChannelResponse
import unnamed.HMCallback
import unnamed.Logger2
import unnamed.parseConfig
import unnamed.parseTotalRecord
import unnamed.toBytes
import unnamed.valid

/**
 * Implements CoroutineScope so the response router and the callback methods can launch coroutines
 * without a scope from the caller.
 */
class MenstruationModule(channelController: ChannelApi)
    : BaseModule(channelController), CoroutineScope {

    companion object {
        const val MODULE_ID = 5

        /**
         * Each wait for a device reply gives up after 15 seconds, and the waiting method then
         * returns false or null.
         */
        const val TIMEOUT_MS = 15000L

        const val TAG2 = "MenstruationModule"

        /**
         * Single-bit values used as the flag field in assembleCmd; 1, 2, 4 and 8 do not overlap.
         */
        const val SMART_PREDICT_FLAG = 1.toByte()
        const val DEVICE_NOTIFY_FLAG = 2.toByte()
        const val TOTAL_RECORD_FLAG = 4.toByte()
        const val OVULATION_FLAG = 8.toByte()

    }

    /**
     * Every launch in this class runs on Dispatchers.Default as a child of the one shared Job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    private val job
        get() = _job.value

    /**
     * The Job is created on first access through job, so none exists until a coroutine is started.
     */
    private val _job = lazy {
        Job()
    }

    /**
     * Maps a response's first byte to the channel that a pending request is waiting on; each
     * request puts a new Channel under its key before sending.
     */
    private val channels = mutableMapOf<Int, Channel<ChannelResponse>>()

    init {
        // Responses are routed to the waiting channel keyed by their first byte
        registerCallback(module) {
            // Sending happens in a new coroutine because a default Channel is rendezvous: send
            // suspends until the waiting method calls receive. A response whose key has no channel
            // is dropped.
            launch {
                if (it.data.isEmpty())
                    return@launch
                val key = it.data.first()
                channels[key.toInt()]?.send(it)
            }
        }
    }

    override val module: Int
        get() = MODULE_ID

    /**
     * True only for a two-byte reply that echoes type and then 1. For example, [8, 1] with type 8
     * passes, while [8, 0], a longer reply or a timeout (null) fail.
     */
    private fun isSuccess(response: ChannelResponse?, type: Byte): Boolean {
        return if (response == null) {
            false
        } else {
            response.data.size == 2 && response.data[0] == type && response.data[1] == 1.toByte()
        }
    }

    /**
     * Returns null when days is above 5 or when writing fails; callers treat null as failure and
     * send nothing.
     */
    private fun assembleCmd(flag: Byte, enable: Boolean, days: Int? = null): ByteArray? {
        if (days != null && days > 5) {
            Logger2.log(TAG2, "Ovulation days > 5")
            return null
        }
        // Bytes go out as opcode 7, then the flag as a short from ByteUtils2.shortToBytes, then one
        // value byte. The value byte is 1 or 0, or the day count with bit 0x80 set when enabled.
        try {
            val os = ByteArrayOutputStream()
            os.write(7)
            os.write(ByteUtils2.shortToBytes(flag.toShort()))
            if (days != null) {
                // Example: days 3 with enable gives 0x03 or 0x80 = 0x83, and with enable false the
                // byte stays 0x03.
                val byte = days.toByte() or if (enable) 0x80.toByte() else 0x00.toByte()
                os.write(byte.toInt())
            } else {
                os.write(if (enable) 1 else 0)
            }
            return os.toByteArray()
        } catch (e: Exception) {
            Logger2.log(TAG2, "assembleOvulationCmd: e: $e")
            return null
        }
    }

    suspend fun setMenstruationTotalRecord(totalRecord: MenstruationTotalRecord): Boolean {
        Logger2.log(TAG2, "start set menstruation data: $totalRecord")
        // The channel is installed before sending so that a fast reply still finds a receiver. An
        // invalid record also replaces the entry, but the method returns false without sending.
        channels[4] = Channel()
        if (totalRecord.valid().not()) {
            Logger2.log(TAG2, "set data not valid")
            return false
        }

        val data = toBytes(totalRecord)

        val ret = sendDataWithResult(data)
        Logger2.log(TAG2, "set ret: $ret")
        if (ret.not()) return false
        // Null when no reply with first byte 4 arrives within TIMEOUT_MS, which makes the result
        // false.
        val response = withTimeoutOrNull(TIMEOUT_MS) {
            channels[4]?.receive()
        }
        Logger2.log(TAG2, "set response: $response")
        // Success means the reply is exactly [4, 1], the same test isSuccess makes with type 4.
        return response?.data?.size == 2 && response.data[0].toInt() == 4 && response.data[1].toInt() == 1
    }

    suspend fun getMenstruationTotalRecord(): MenstruationTotalRecord? {
        Logger2.log(TAG2, "start get menstruation data")
        channels[2] = Channel()
        // The request is the single byte 1. The reply is expected under key 2, and its whole
        // payload, key byte included, goes to parseTotalRecord.
        val ret = sendDataWithResult(byteArrayOf(1))
        Logger2.log(TAG2, "get ret: $ret")
        if (ret.not()) return null
        val response = withTimeoutOrNull(TIMEOUT_MS) {
            channels[2]?.receive()
        }
        return if (response == null) {
            Logger2.log(TAG2, "get data null")
            null
        } else {
            parseTotalRecord(response.data)
        }
    }

    suspend fun setMenstruationNotify(enable: Boolean, days: Int): Boolean {
        // Builds the command with flag 4 and the day count, then waits on key 8 and checks the
        // reply with isSuccess against 8.
        val data = assembleCmd(TOTAL_RECORD_FLAG, enable, days)
        Logger2.log(TAG2, "setMenstruationNotify cmd: ${ByteUtils2.bytesToHex(data)}")
        if (data == null) return false
        channels[OVULATION_FLAG.toInt()] = Channel()
        val ret = sendDataWithResult(data)
        Logger2.log(TAG2, "setMenstruationNotify ret: $ret")
        if (ret.not()) return false
        val response = withTimeoutOrNull(TIMEOUT_MS) {
            channels[OVULATION_FLAG.toInt()]?.receive()
        }
        Logger2.log(TAG2, "setMenstruationNotify response: $response")
        return isSuccess(response, OVULATION_FLAG)
    }

    /**
     * Blocks the calling thread until setMenstruationNotify finishes, which can take up to
     * TIMEOUT_MS after sending.
     */
    fun setMenstruationNotifySync(enable: Boolean, days:Int) = runBlocking {
        Logger2.log(TAG2, "setMenstruationNotify: $enable, days:$days")
        return@runBlocking setMenstruationNotify(enable, days).also {
            Logger2.log(TAG2, "setMenstruationNotifySync: $it")
        }
    }

    suspend fun switchMenstruationDeviceNotify(enable: Boolean): Boolean {
        // No days argument is given, so the value byte is a plain 1 or 0.
        val data = assembleCmd(DEVICE_NOTIFY_FLAG, enable)
        Logger2.log(TAG2, "switchMenstruationDeviceNotify cmd: ${ByteUtils2.bytesToHex(data)}")
        if (data == null) return false
        // Key 8 is also used by switchSmartPredict, setMenstruationNotify and
        // setMenstruationOvulation. A later call replaces this entry and leaves the earlier waiter
        // with no replies, so these calls need to run one at a time.
        channels[8] = Channel()
        val ret = sendDataWithResult(data)
        Logger2.log(TAG2, "switchMenstruationDeviceNotify ret: $ret")
        if (ret.not()) return false
        val response = withTimeoutOrNull(TIMEOUT_MS) {
            channels[8]?.receive()
        }
        Logger2.log(TAG2, "switchMenstruationDeviceNotify response: $response")
        return isSuccess(response, OVULATION_FLAG)
    }

    /**
     * Blocks the caller and returns the same Boolean as switchMenstruationDeviceNotify.
     */
    fun switchMenstruationDeviceNotifySync(enable: Boolean) = runBlocking {
        Logger2.log(TAG2, "switchMenstruationDeviceNotify: $enable")
        return@runBlocking switchMenstruationDeviceNotify(enable).also {
            Logger2.log(TAG2, "switchMenstruationDeviceNotifySync: $it")
        }
    }

    suspend fun switchSmartPredict(enable: Boolean): Boolean {
        // Same command shape as switchMenstruationDeviceNotify, but with flag 1.
        val data = assembleCmd(SMART_PREDICT_FLAG, enable)
        Logger2.log(TAG2, "switchSmartPredict cmd: ${ByteUtils2.bytesToHex(data)}")
        if (data == null) return false
        channels[8] = Channel()
        val ret = sendDataWithResult(data)
        Logger2.log(TAG2, "switchSmartPredict ret: $ret")
        if (ret.not()) return false
        val response = withTimeoutOrNull(TIMEOUT_MS) {
            channels[8]?.receive()
        }
        Logger2.log(TAG2, "switchSmartPredict response: $response")
        return isSuccess(response, OVULATION_FLAG)
    }

    fun switchSmartPredictSync(enable: Boolean) = runBlocking {
        Logger2.log(TAG2, "switchSmartPredict: $enable")
        return@runBlocking switchSmartPredict(enable).also {
            Logger2.log(TAG2, "switchSmartPredictSync: $it")
        }
    }

    suspend fun syncSettingData(): MenstruationConfig? {
        Logger2.log(TAG2, "start sync setting data")
        channels[6] = Channel()
        // The request is the single byte 5; the reply is routed under key 6 and parsed whole by
        // parseConfig.
        val ret = sendDataWithResult(byteArrayOf(0x05.toByte()))
        Logger2.log(TAG2, "syncSettingData ret: $ret")
        if (ret.not()) return null
        val response = withTimeoutOrNull(TIMEOUT_MS) {
            channels[6]?.receive()
        }
        return if (response == null) {
            Logger2.log(TAG2, "syncSettingData null")
            null
        } else {
            parseConfig(response.data)
        }
    }

    /**
     * Blocks the caller and returns null when sending fails or no reply arrives in time.
     */
    fun syncSettingDataSync() = runBlocking {
        return@runBlocking syncSettingData()
    }

    suspend fun setMenstruationOvulation(enable: Boolean, days: Int): Boolean {
        // Days above 5 make assembleCmd return null, so the method returns false without sending.
        val data = assembleCmd(OVULATION_FLAG, enable, days)
        Logger2.log(TAG2, "setMenstruationOvulation cmd: ${ByteUtils2.bytesToHex(data)}")
        if (data == null) return false
        channels[OVULATION_FLAG.toInt()] = Channel()
        val ret = sendDataWithResult(data)
        Logger2.log(TAG2, "setMenstruationOvulation ret: $ret")
        if (ret.not()) return false
        val response = withTimeoutOrNull(TIMEOUT_MS) {
            channels[OVULATION_FLAG.toInt()]?.receive()
        }
        Logger2.log(TAG2, "setMenstruationOvulation response: $response")
        return isSuccess(response, OVULATION_FLAG)
    }

    fun setMenstruationOvulationSync(enable: Boolean, days:Int) = runBlocking {
        Logger2.log(TAG2, "setMenstruationNotify: $enable, days:$days")
        return@runBlocking setMenstruationOvulation(enable, days).also {
            Logger2.log(TAG2, "setMenstruationOvulationSync: $it")
        }
    }

    /**
     * Runs the suspending overload in this module's scope and reports its Boolean through onResult
     * on a Dispatchers.Default thread.
     */
    fun setMenstruationTotalRecord(totalRecord: MenstruationTotalRecord, callback: HMCallback<Boolean>) {
        launch {
            val ret = setMenstruationTotalRecord(totalRecord)
            callback.onResult(ret)
        }
    }

    /**
     * Passes null to onData when sending fails or no reply arrives in time.
     */
    fun getMenstruationTotalRecord(callback: HMCallback<MenstruationTotalRecord?>) {
        launch {
            callback.onData(getMenstruationTotalRecord())
        }
    }
}
