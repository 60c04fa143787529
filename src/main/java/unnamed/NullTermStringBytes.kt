/*
 * Voice command built with code 9 whose payload is the text followed by a zero byte.
 */
package unnamed

import java.io.ByteArrayOutputStream

class NullTermStringBytes(private val text: String) : VoiceCommand(9) {
    override fun getPayload(): ByteArray {
        val os = ByteArrayOutputStream()
        // Kotlin's toByteArray encodes as UTF-8, and the zero written next terminates the string.
        os.write(text.toByteArray())
        os.write(0)
        return os.toByteArray()
    }
}
