/*
 * Reassembles one session's payload from sequentially indexed packets into a Netty ByteBuf. append
 * checks the session id, index continuity modulo 256 and size against totalSize before copying
 * data, so a rejected packet leaves the buffer and lastIndex untouched. isComplete becomes true
 * once an end packet passes every check, after which data drains the bytes.
 */
package unnamed

import io.netty.buffer.ByteBuf

class ChannelDataBuf(val module: Int, val sessionId: Int, val totalSize: Int, val buf: ByteBuf) {
    /**
     * Starting at -1 means the first accepted packet must carry index 0, since (-1 + 1) % 256 = 0.
     */
    private var lastIndex = -1
    var isComplete = false

    init {
        // clear() sets both reader and writer index to 0, so receivedSize starts at 0.
        buf.clear()
    }

    /**
     * 追加数据包
     *
     * @param packet 数据包
     * @return 1 表示追加成功 2表示packet的session id和buf中的session id不匹配 3 表示有packet lost包含重复发送 4 表示接收的数据大小不正确
     */
    fun append(packet: ChannelDataPacket): Int {
        if (sessionId != packet.sessionId) {
            return 2
        }
        if (isPacketLost(lastIndex, packet.index)) {
            Logger2.w(TAG, "Packet lost")
            return 3
        }
        if (!dataSizeCheck(
                packet.data.size,
                packet.isEndPacket,
                receivedSize,
                totalSize
            )
        ) {
            return 4
        }
        // State changes only after all three checks pass.
        lastIndex = packet.index
        isComplete = packet.isEndPacket
        buf.writeBytes(packet.data)
        return 1
    }

    companion object {
        private const val TAG = "ChannelDataBuf"
    }

    private fun isPacketLost(lastIndex: Int, index: Int): Boolean {
        // Indexes wrap: after 255 the next expected index is (255 + 1) % 256 = 0.
        return (lastIndex + 1) % 256 != index
    }

    /**
     * 检查
     *
     * @param packetDataSize 当前数据包的数据size
     * @param isLastPacket   是不是最后一个包
     * @param cachedDataSize 已经缓冲的数据大小
     * @param expectedTotal  需要缓冲的总数据大小
     * @return 返回true表示size正确，返回false表示size不正确
     */
    private fun dataSizeCheck(
        packetDataSize: Int,
        isLastPacket: Boolean,
        cachedDataSize: Int,
        expectedTotal: Int
    ): Boolean {
        if (packetDataSize <= 0) {
            return false
        }
        val newSize = cachedDataSize + packetDataSize
        // Example with totalSize 100: cached 90 plus a 20-byte packet gives 110 and fails; an end
        // packet bringing the total only to 95 also fails.
        return if (newSize > expectedTotal) {
            false
        } else if (isLastPacket && newSize != expectedTotal) {
            false
        } else {
            true
        }
    }

    private val receivedSize: Int
        get() = buf.readableBytes()

    /**
     * Reading advances the reader index, so a second call returns an empty array and receivedSize
     * drops back to 0.
     */
    val data: ByteArray
        get() = ByteArray(buf.readableBytes()).also { buf.readBytes(it) }
}
