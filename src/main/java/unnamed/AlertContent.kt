/*
 * Serializes an alert command into one flat byte array: op and type as single bytes, the id's
 * UTF-8 bytes with a 0 terminator, then the parameter's bytes if one is given. TimerParameter
 * supplies those trailing bytes as two 0-terminated strings followed by start time, end time and
 * flags passed through ByteUtils2.intToBytes.
 */
package unnamed

import java.io.ByteArrayOutputStream

class AlertContent(private val op: Int, private val type: Int, private val id: String, private val parameter: AlertParameter?) :
    NLPContent(2) {
    override fun getBytes(): ByteArray {
        val o = ByteArrayOutputStream()
        // ByteArrayOutputStream.write(Int) keeps only the low 8 bits, so an op of 0x1FF is written
        // as 0xFF; the same holds for type.
        o.write(op)
        o.write(type)
        o.write(id.toByteArray())
        o.write(0)
        // With a null parameter the output ends right after the id terminator.
        parameter?.let { o.write(it.bytes3) }
        return o.toByteArray()
    }

    abstract class AlertParameter {
        abstract val bytes3: ByteArray
    }

    /**
     * startTime and endTime are narrowed with toInt() before encoding, so only their low 32 bits
     * reach the output.
     */
    class TimerParameter(private val title: String, private val content: String, private val startTime: Long, private val endTime: Long, private val flags: Int) :
        AlertParameter() {
        /**
         * The getter builds a new array on every access.
         */
        override val bytes3: ByteArray
            get() {
                val o = ByteArrayOutputStream()
                /**
                 * 标题,0结尾
                 */
                o.write(title.toByteArray())
                o.write(0)
                /**
                 * 内容,0结尾
                 */
                o.write(content.toByteArray())
                o.write(0)
                /**
                 * 开始时间
                 */
                o.write(ByteUtils2.intToBytes(startTime.toInt()))
                /**
                 * 停止时间
                 */
                o.write(ByteUtils2.intToBytes(endTime.toInt()))
                /**
                 * 标记位
                 */
                o.write(ByteUtils2.intToBytes(flags))
                return o.toByteArray()
            }
    }

    companion object
}
