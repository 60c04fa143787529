/*
 * Queries the protocol version over module 10. It sends a one-byte command and then waits up to 15
 * seconds for a reply on the channel stored under key 2. A failed send, a timeout or a reply that
 * is not exactly two bytes gives null.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

class ProtocolVersionInfo protected constructor(channelController: ChannelApi) : BaseModule(channelController), CoroutineScope {
    private val job: Job by lazy { Job() }

    override val coroutineContext: CoroutineContext get() = this.job + Dispatchers.IO

    private val channels: MutableMap<Int, Channel<ChannelResponse>> = mutableMapOf()

    override val module: Int get() = 10

    suspend fun queryVersion(): Int? {
        // A fresh channel replaces any earlier one under key 2 before sending, so the wait below
        // reads from this query's channel.
        this.channels[2] = Channel()
        val command = byteArrayOf(1)
        val result = this.sendDataWithResult(command)
        Logger2.log("SettingsModule", "queryVersion result: $result")
        if (!result) {
            return null
        }

        val pair: ChannelResponse? = withTimeoutOrNull(15 * 1000L) {
            return@withTimeoutOrNull channels[2]?.receive()
        }
        Logger2.log("SettingsModule", "queryVersion: ${pair?.toHexString()}")
        if (pair == null) {
            Logger2.log("SettingsModule", "get data null")
            return null
        } else if (pair.data.size != 2) {
            return null
        } else {
            // Reply bytes [0x01, 0x03] give version 3, and because the byte is signed, 0xFF gives
            // -1.
            return pair.data[1].toInt()
        }
    }

    /**
     * Blocks the calling thread until the send and the wait of up to 15 seconds have finished.
     */
    fun queryVersionSync() = runBlocking<Int?> {
        queryVersion()
    }

    companion object

}
