/*
 * Sends a list of world times to a device module and reports whether the device acknowledged them.
 * setWorldClock registers a response channel under key 0x04, sends the encoded list, then waits up
 * to TIMEOUT_MILLIS for the reply that the init callback routes to it by the reply's first byte.
 * setWorldClockWithCallback runs that on this scope and posts the outcome to a StepCallback.
 * setWorldClockSync blocks its caller on that callback with a latch.
 */
package com.normezo.bluetooth.profile.channel.module

import com.xiaomi.hm.health.bt.profile.worldclock.WorldTime
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import unnamed.BaseModule
import unnamed.ChannelApi
import unnamed.ChannelResponse
import unnamed.Logger2
import unnamed.StepCallback

class WorldClockModule(channelController: ChannelApi) : BaseModule(channelController), CoroutineScope {

    /**
     * A SupervisorJob keeps one failing launched coroutine from cancelling the others in this
     * scope.
     */
    private val job: Job by lazy { SupervisorJob() }

    private val tag = WorldClockModule::class.java.simpleName

    /**
     * Keyed by the first byte of a response; a response whose key has no entry is dropped.
     */
    private val channels = mutableMapOf<Int, Channel<ChannelResponse>>()

    init {
        registerCallback(module) {
            launch {
                if (it.data.isEmpty()) {
                    return@launch
                }
                // The first payload byte selects the channel waiting for this response
                val type = it.data.first()
                channels[type.toInt()]?.send(it)
            }
        }
    }

    override val module: Int
        get() = MODULE_ID

    /**
     * Layout is HEADER_TYPE, one count byte, then each entry's bytes; write(Int) keeps only the
     * low 8 bits, so 2 entries start 0x03, 0x02 and 256 entries would give a count byte of 0.
     */
    private fun encodeWorldTimes(wordList: List<WorldTime>): ByteArray {
        val baos = ByteArrayOutputStream().apply {
            write(HEADER_TYPE)
            write(wordList.size)
            wordList.forEach {
                try {
                    write(it.byteArray)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        return baos.toByteArray()
    }

    suspend fun setWorldClock(worldTimes: List<WorldTime>): Boolean {
        Logger2.log(tag, "start set worldTimes data")
        val responseChannel = Channel<ChannelResponse>()
        // Registered before sending so that a reply arriving right after the send already has a
        // receiver.
        channels[0x04] = responseChannel
        val data = encodeWorldTimes(worldTimes)
        val startResult = sendDataWithResult(data)
        Logger2.log(tag, "set result: $startResult")

        if (!startResult) {
            return false
        }

        val response = withTimeoutOrNull(TIMEOUT_MILLIS) {
            channels[0x04]?.receive()
        }

        Logger2.log(tag, "set response: $response")

        // Success needs exactly the two bytes 0x04, 0x01; a timeout (null) or any other payload,
        // such as 0x04, 0x00, yields false.
        return response?.run {
            val bytes = this.data
            bytes.size == 2 && bytes[0].toInt() == 0x04 && bytes[1].toInt() == 0x01
        } ?: false
    }

    fun setWorldClockWithCallback(worldTimes: List<WorldTime>, callback: StepCallback<Any?>) {
        launch {
            callback.start()
            val result = setWorldClock(worldTimes)
            callback.postFlag(result)
        }
    }

    fun setWorldClockSync(worldTimes: List<WorldTime>): Boolean {
        val cd = CountDownLatch(1)

        val ab = AtomicBoolean(false)
        setWorldClockWithCallback(worldTimes, object : StepCallback<Any?>(){
            override fun onFlag(success: Boolean) {
                super.onFlag(success)
                ab.set(success)
                cd.countDown()
            }
        })

        // If no flag arrives within the wait, ab still holds its initial false, so false is
        // returned.
        cd.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        return ab.get()
    }

    companion object {
        const val HEADER_TYPE = 0x03
        const val MODULE_ID = 0x08
        const val TIMEOUT_MILLIS = 15000L
    }

    /**
     * Callbacks and launched work run on the Default dispatcher under the shared job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default
}
