/*
 * Sends requests over a DataChannel by slicing them into header-prefixed packets, checking the
 * channel's reply to packets marked isFirstPacket. It also rebuilds incoming data packets into a
 * buffer and hands each finished payload to the callback registered for its module. The init block
 * starts an asynchronous version query and installs onChannelPacket as the channel's data
 * callback; setChannel repeats that registration on the new channel. Incoming packets share one
 * mutable buffer that each ParameterPacket replaces, so a session's packets must arrive in order,
 * led by that parameter packet.
 */
package unnamed

import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ChannelApiImpl(
    private var channel: DataChannel,
    private val channelCallbackHolder: ChannelCallbackHolder
) : ChannelApi, CoroutineScope {
    /**
     * Both delegates are lazy, so the Job and the 1024-byte Netty buffer are created on first
     * access; launch in init reaches job through coroutineContext.
     */
    private val jobDelegate = lazy { Job() }
    private val bufDelegate = lazy { Unpooled.buffer(1024) }

    private val job: Job
        get() = jobDelegate.value

    private val buf: ByteBuf
        get() = bufDelegate.value

    private var buffer: ChannelDataBuf

    init {
        launch { version = getVersion() }
        registerChannelCallback()
        // Module, session and size start at -1 until a ParameterPacket installs a real buffer;
        // data packets arriving before then are appended to this one.
        buffer = ChannelDataBuf(-1, -1, -1, buf)
    }

    private var version = 0

    /**
     * An empty payload serves as the version request. The reply is accepted only if it has at
     * least 2 bytes and byte 0 equals 2. Byte 1 is returned as a signed value, so bytes at or
     * above 0x80 come out negative; every failure path returns -1.
     */
    suspend fun getVersion(): Int {
        val result = channel.sendData(byteArrayOf(), true)
        if (result.success && result.data != null && result.data!!.isNotEmpty()) {
            if (result.data!!.size < 2 || result.data!![0].toInt() != 2) {
                Logger2.w(TAG, "Version response not valid")
                return -1
            }
            return result.data!![1].toInt()
        }
        Logger2.w(TAG, "Get version failed")
        return -1
    }

    /**
     * Packets go out strictly in order and the first failure stops the loop. ret becomes true only
     * at a packet with both isFirstPacket and isEndPacket set whose reply matches the session and
     * reports success.
     */
    override suspend fun transport(request: ChannelRequest): Boolean {
        val sessionId = request.sessionId
        val packets =
            createPacket(sessionId, request)
        var ret = false
        val module = request.mode
        var failedMessage = ""
        for (p in packets) {
            Logger2.w(TAG, "Send data packet(${p.index}) of module($module)")
            val result = channel.sendData(p.toRawData(), p.isFirstPacket)
            if (!result.success) {
                failedMessage = "Send data packet failed"
                ret = false
                break
            }
            if (p.isFirstPacket) {
                if (result.data == null) {
                    failedMessage = "Send data packet response timeout"
                    ret = false
                    break
                }
                val reply = ChannelReply.parse(result.data!!)
                Logger2.w(TAG, "Receive reply:$reply")
                if (reply == null) {
                    // A reply that fails to parse ends with false, but no reason is logged because
                    // failedMessage stays empty.
                    ret = false
                    break
                }
                if (reply.sessionId != sessionId || !reply.isSuccess) {
                    failedMessage = "Send data packet response session id not match or failed"
                    ret = false
                    break
                }
                if (p.isEndPacket) {
                    ret = true
                }
            }
        }

        if (failedMessage.isNotEmpty()) {
            Logger2.w(TAG, failedMessage)
        }

        Logger2.w(
            TAG,
            "Send data with session(${request.sessionId}) of module(${request.mode}) finished($ret)"
        )
        return ret
    }

    private fun createPacket(
        sessionId: Int,
        request: ChannelRequest
    ): List<ChannelDataPacket> {
        // Example with payloadSize 100 and 250 data bytes: the slices are 90 (10-byte header), 96
        // (4-byte header), then the remaining 64, which gets endFlag 6.
        val config = channel.channelOptions().mtu.payloadSize
        val module = request.mode
        val width = request.data.size
        val allPacket = arrayListOf<ChannelDataPacket>()
        var packetIndex = 0
        var index = 0
        var globalIndex = 0
        while (index < request.data.size) {
            // The first packet of each 256-packet round carries a larger header
            val headSize = if (globalIndex == 0) 10 else 4
            val s = if (config - headSize + index < width) {
                config - headSize
            } else {
                width - index
            }
            // IntRange is inclusive, hence the -1 on the upper bound.
            val data = request.data.sliceArray(IntRange(index, index + s - 1))
            // Flag 6 also contains bit 4, so the last packet carries the reply bit whatever
            // replyFreq says.
            val endFlag = if (index + s >= request.data.size) 6 else 0
            val flag = (if (globalIndex == 0) 1 else 0) or
                    endFlag or
                    (if (needReply(
                            packetIndex + 1,
                            request.replyFreq
                        )
                    ) 4 else 0)
            packetIndex++
            allPacket.add(createPacket(flag, sessionId, globalIndex, width, module, data))
            globalIndex += 1
            globalIndex %= 256
            index += s
        }
        return allPacket
    }

    private fun createPacket(
        flag: Int,
        sessionId: Int,
        packetIndex: Int,
        totalSize: Int,
        module: Int,
        data: ByteArray
    ): ChannelDataPacket {
        // Index 0, including every wrap of globalIndex back to 0, builds a ParameterPacket
        // carrying the total size and module. Other indexes carry only data.
        return if (packetIndex == 0) {
            ParameterPacket(flag, sessionId, packetIndex, totalSize, module, data)
        } else {
            ChannelDataPacket(flag, sessionId, packetIndex, data)
        }
    }


    override fun closeChannel() {
        channel.closeChannel()
    }

    override fun unregister(moduleId: Int) {
        channelCallbackHolder.unregister(moduleId)
    }

    override fun register(
        moduleId: Int,
        isOneTime: Boolean,
        callback: (ChannelResponse) -> Unit
    ) {
        channelCallbackHolder.register(moduleId, isOneTime, callback)
    }

    @Deprecated(message = "Not recommend", replaceWith = ReplaceWith("transport()"))
    override fun sendData(
        request: ChannelRequest
    ) {
        launch {
            transport(request)
        }
    }

    override fun setChannel(channel: DataChannel) {
        // The old channel is closed before the swap. The reassembly buffer and the version value
        // carry over unchanged.
        closeChannel()
        this.channel = channel
        registerChannelCallback()
    }

    private fun handleDatePacket(byteArray: ByteArray) {
        var dp = ChannelDataPacket.parse(byteArray)
        val sessionId = dp.sessionId
        val index = dp.index
        if (dp is ParameterPacket) {
            // dp.height is treated as the module id and becomes buffer.module. An unknown module
            // gets reply status 5 and the packet is dropped.
            if (!channelCallbackHolder.hasModule(dp.height)) {
                channel.sendReply(ChannelReply(4, sessionId, 5, index).toBytes())
                return
            }
            // Each new ChannelDataBuf reuses the same underlying ByteBuf.
            buffer = ChannelDataBuf(dp.height, sessionId, dp.width, buf)
        }
        val status = buffer.append(dp)
        // Only status 1 counts as success. Any other status is reported to the module with code 4
        // and echoed to the sender in the reply.
        if (status != 1) {
            channelCallbackHolder.dispatch(
                buffer.module,
                ChannelResponse(
                    4,
                    "append data failed"
                )
            )
            channel.sendReply(ChannelReply(4, sessionId, status, index).toBytes())
            return
        }

        if (dp.isFirstPacket) {
            channel.sendReply(ChannelReply(4, sessionId, 1, index).toBytes())
        }

        // Code 0 with the assembled data is dispatched once the buffer reports completion.
        if (buffer.isComplete) {
            val module = buffer.module
            val data = buffer.data
            channelCallbackHolder.dispatch(module, ChannelResponse(0, "", data))
        }
    }

    private fun needReply(packetCount: Int, freq: Int): Boolean {
        // freq must be nonzero, or the remainder throws ArithmeticException.
        return packetCount % freq == 0
    }

    private fun handleVersionQueryPacket(byteArray: ByteArray) {
        Logger2.w(TAG, "Version query command: ${ByteUtils2.a(byteArray)}")
        // The version query is answered with an empty reply.
        channel.sendReply(byteArrayOf())
    }

    private fun onChannelPacket(packetRawData: ByteArray) {
        if (packetRawData.isEmpty()) {
            return
        }
        Logger2.w(TAG, "Receive packet: ${ByteUtils2.a(packetRawData)}")
        // The first byte selects the packet type; anything other than version query or data is
        // dropped.
        when (PacketType.fromValue(packetRawData[0].toInt())) {
            PacketType.VERSION_QUIEY -> this.handleVersionQueryPacket(packetRawData)
            PacketType.DATA -> this.handleDatePacket(packetRawData)
            else -> {
                Logger2.w(TAG, "Receive not support packet,just drop it")
            }
        }
    }

    private fun registerChannelCallback() {
        channel.dataCallback(::onChannelPacket)
    }

    companion object {
        private const val TAG = "ChannelApi"
    }

    /**
     * Every launch runs on Dispatchers.IO under the single lazily created Job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO
}
