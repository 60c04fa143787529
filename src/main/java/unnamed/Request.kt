/*
 * Builds request bytes by joining the optional command bytes and the optional body, in that order.
 * cmdLen therefore marks where the body starts, and it is 0 when there is no command.
 */
package unnamed

import java.io.ByteArrayOutputStream

class Request(cmd: Command?, body: ByteArray?) {

    val cmdLen = cmd?.length ?: 0

    open class Command(val bytes: ByteArray) {
        val length = bytes.size
    }

    val bytes: ByteArray

    init {
        val stream = ByteArrayOutputStream()

        cmd?.let { stream.write(it.bytes, 0, it.length) }
        body?.let { stream.write(it, 0, it.size) }

        val bs = stream.toByteArray()
        bytes = bs
    }
}
