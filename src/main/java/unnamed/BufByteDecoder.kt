/*
 * Collects appended byte arrays in a growable Netty buffer and reads them back as little-endian
 * unsigned values, moving the buffer's read position forward. Callers must append enough bytes
 * before each read, because a read throws when fewer bytes remain than requested.
 */
package unnamed

import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled

class BufByteDecoder {

    private val buf: ByteBuf by lazy { Unpooled.buffer(128) }

    // Reads the given number of bytes as a little-endian value
    fun readUnsigned(bytes: Int): Int {
        if (buf.readableBytes() < bytes) {
            throw IndexOutOfBoundsException("No enough data remain")
        }
        var value = 0
        for (i in 0 until bytes) {
            val byte = buf.readByte().toInt()
            // Masking with 0xff drops sign extension before shifting, so bytes 0x34 then 0x12 give
            // 0x34 or (0x12 shl 8) = 0x1234.
            value = value or (byte and 0xff shl i * 8)
        }
        return value
    }

    fun append(byteArray: ByteArray) {
        buf.writeBytes(byteArray)
    }

    fun readShort() = readUnsigned(2)

    // Reads the given number of bytes as a little-endian value
    fun readUnsignedLong(bytes: Int): Long {
        if (buf.readableBytes() < bytes) {
            throw IndexOutOfBoundsException("No enough data remain")
        }
        var value: Long = 0
        for (i in 0 until bytes) {
            val byte = buf.readByte().toLong()
            value = value or (byte and 0xffL shl i * 8)
        }
        return value
    }

    companion object

}
