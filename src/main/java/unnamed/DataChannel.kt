package unnamed

/**
 * The band's private data channel (BleChannelImpl over GATT): sends packets, optionally waiting for
 * the band's response, hands received packets to one callback, and writes replies.
 */
interface DataChannel {
    suspend fun sendData(bytes: ByteArray, withResponse: Boolean = false): DataSendResponse

    fun closeChannel()

    fun dataCallback(callback: (ByteArray) -> Unit)

    fun sendReply(bytes: ByteArray): Boolean

    fun channelOptions(): ChannelOptions
}
