/*
 * A voice command built with code 8 whose payload is the NLPContent converted to bytes.
 */
package unnamed

import java.io.IOException

class ContentCommand(private val content: NLPContent) : VoiceCommand(8) {

    @Throws(IOException::class)
    override fun getPayload(): ByteArray? {
        return content.toByteArray()
    }
}
