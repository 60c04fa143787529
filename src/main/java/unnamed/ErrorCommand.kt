/*
 * Voice command 15 whose payload is the low byte of errorCode, then the description's UTF-8 bytes,
 * then a 0 terminator.
 */
package unnamed

import java.io.ByteArrayOutputStream

class ErrorCommand(val errorCode: Int, val errorDescription: String) : VoiceCommand(15) {
    override fun getPayload(): ByteArray {
            val baos = ByteArrayOutputStream()
            baos.write(errorCode)
            baos.write(errorDescription.toByteArray())
            baos.write(0x00)
            return baos.toByteArray()
        }

    companion object {
    }
}
