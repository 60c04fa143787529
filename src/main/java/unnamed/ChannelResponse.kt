/*
 * Holds an error code, message and payload; the two string forms differ only in printing data as
 * hex or as a decimal array.
 */
package unnamed

import java.util.Arrays

class ChannelResponse(val errorCode: Int, val msg: String = "", val data: ByteArray = byteArrayOf()) {
    fun toHexString(): String {
        return "ChannelResponse(errorCode=$errorCode, msg='$msg', data=${ByteUtils2.toHexString(data)})"
    }

    override fun toString(): String {
        return "ChannelResponse(errorCode=$errorCode, msg='$msg', data=${Arrays.toString(data)})"
    }

}
