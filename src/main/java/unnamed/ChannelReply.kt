package unnamed

/**
 * The receipt of a data packet: type (4, PacketType.DATE_REPLY), session id, status (1 received,
 * 2 session mismatch, 3 packet lost, 4 wrong size, 5 unknown module) and packet index, one byte
 * each.
 */
class ChannelReply(val type: Int, val sessionId: Int, val status: Int, val index: Int) {
    val isSuccess: Boolean
        get() = status == 1

    fun toBytes(): ByteArray = byteArrayOf(type.toByte(), sessionId.toByte(), status.toByte(), index.toByte())

    override fun toString(): String = "ChannelReply(type=$type, sessionId=$sessionId, status=$status, index=$index)"

    companion object {
        fun parse(bytes: ByteArray): ChannelReply? {
            if (bytes.size < 4 || bytes[0].toInt() != PacketType.DATE_REPLY.value) {
                return null
            }
            return ChannelReply(bytes[0].toInt(), bytes[1].toInt() and 0xff, bytes[2].toInt() and 0xff, bytes[3].toInt() and 0xff)
        }
    }
}
