/*
 * Builds the payload for voice command 7: one flag byte (1 or 0), the text as UTF-8 bytes, then a
 * zero terminator; for example, "hi" with true gives 01 68 69 00.
 */
package unnamed

import java.io.ByteArrayOutputStream

class TextCommand(val text: String, val flag: Boolean): VoiceCommand(command = 7) {

    override fun getPayload(): ByteArray {
        val buffer = ByteArrayOutputStream()
        buffer.write(if(flag) 1 else 0)
        buffer.write(text.toByteArray())
        buffer.write(0)
        return buffer.toByteArray()
    }

}
