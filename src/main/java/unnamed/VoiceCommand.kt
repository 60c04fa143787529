/*
 * Base for voice commands, serialized as the command code followed by the subclass payload.
 */
package unnamed

import java.io.ByteArrayOutputStream

abstract class VoiceCommand(val command: Int) {
    companion object

    protected abstract fun getPayload(): ByteArray?

    val byteArray: ByteArray
        get() {
            // Rebuilt on each access; write(int) stores the command as one byte, and a null
            // payload leaves just that byte.
            val baos = ByteArrayOutputStream()
            baos.write(command)
            val bytes = getPayload()
            bytes?.let { baos.write(it) }
            return baos.toByteArray()
        }
}
