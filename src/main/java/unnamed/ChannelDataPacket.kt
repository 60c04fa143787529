/*
 * Converts channel data frames between bytes and packets: parse reads a received array, choosing
 * the extended layout (a ParameterPacket) when bit 0 of the flag byte is set, and toRawData writes
 * a packet back in the basic layout behind a leading operation byte.
 */
package unnamed

import java.io.ByteArrayOutputStream

open class ChannelDataPacket(
    val flag: Int,
    val sessionId: Int,
    val index: Int,
    val data: ByteArray
) {

    /**
     * Bit 1 of the flag; flag 0x06 makes both this and isFirstPacket true.
     */
    val isEndPacket: Boolean
        get() = (flag and (1 shl 1)) > 0

    val isFirstPacket: Boolean
        get() = (flag and (1 shl 2)) > 0

    /**
     * write(Int) keeps only the low 8 bits, so a header value of 300 is written as 44.
     */
    open fun toRawData(): ByteArray {
        val bos = ByteArrayOutputStream()
        bos.write(3) // operation, always 3
        bos.write(flag) // flag
        bos.write(sessionId) // Session id
        bos.write(index) // index
        bos.write(data)
        return bos.toByteArray()
    }

    companion object {

        private val EMPTY = ChannelDataPacket(-1, -1, -1, ByteArray(0))

        fun getEmpty(): ChannelDataPacket {
            return EMPTY
        }

        /**
         * Arrays shorter than the four-byte header, and any exception while reading either layout,
         * yield the one shared empty packet with -1 fields.
         */
        fun parse(byteArray: ByteArray): ChannelDataPacket {
            if (byteArray.size < 4) {
                return getEmpty()
            }
            val flag = byteArray[1].toInt()
            return runCatching {
                if ((flag and (1 shl 0)) > 0) {
                    parseExtended(byteArray)
                } else {
                    parseBasic(byteArray)
                }
            }.getOrElse {
                getEmpty()
            }
        }

        private fun parseBasic(it: ByteArray): ChannelDataPacket {
            val flag = ByteUtils2.readInt(it, 1, 1)
            val sessionId = ByteUtils2.readInt(it, 2, 1)
            val index = ByteUtils2.readInt(it, 3, 1)
            val data = it.slice(IntRange(4, it.size - 1)).toByteArray()
            return ChannelDataPacket(flag, sessionId, index, data)
        }

        private fun parseExtended(it: ByteArray): ChannelDataPacket {
            val flag = ByteUtils2.readInt(it, 1, 1)
            val sessionId = ByteUtils2.readInt(it, 2, 1)
            val index = ByteUtils2.readInt(it, 3, 1)
            // Extended layout: bytes 4-7 hold the type, 8-9 the declared length, and the payload
            // starts at byte 10.
            val type = ByteUtils2.readInt(it, 4, 4)
            val dataLen = ByteUtils2.readInt(it, 8, 2)
            val data = it.slice(IntRange(10, it.size - 1)).toByteArray()
            return ParameterPacket(flag, sessionId, index, type, dataLen, data)
        }
    }
}
