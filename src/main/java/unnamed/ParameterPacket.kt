/*
 * A channel packet that carries a width and a height ahead of its payload. It serializes as a
 * leading 3, then flag, sessionId and index, then width, height and the data.
 */
package unnamed

import java.io.ByteArrayOutputStream

class ParameterPacket(flag: Int,
                      sessionId: Int,
                      index: Int,
                      val width: Int,
                      val height: Int,
                      data: ByteArray)
    : ChannelDataPacket(flag, sessionId, index, data) {


    override fun toRawData(): ByteArray {
            val buffer = ByteArrayOutputStream()
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so flag, sessionId and
            // index above 255 are cut down to one byte.
            buffer.write(3)
            buffer.write(flag)
            buffer.write(sessionId)
            buffer.write(index)
            buffer.write(ByteUtils2.intToBytes(width))
            // The height is narrowed to Short first, so values above 32767 wrap.
            buffer.write(ByteUtils2.shortToBytes(height.toShort()))
            buffer.write(data)
            return buffer.toByteArray()
        }


}
