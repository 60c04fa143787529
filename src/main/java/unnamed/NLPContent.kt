package unnamed

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Frames NLP content as a two-byte domain, a four-byte payload length and the payload that
 * subclasses build in getBytes.
 */
abstract class NLPContent(private val domain: Int) {

    private companion object {
        const val DOMAIN_1 = 1
        const val DOMAIN_2 = 2
        const val DOMAIN_3 = 3
        const val DOMAIN_4 = 4
        const val DOMAIN_5 = 5
    }

    private fun getDomain(): Short {
        // Keeps only the low 16 bits, so 70000 becomes 4464.
        return domain.toShort()
    }

    @Throws(IOException::class)
    abstract fun getBytes(): ByteArray

    @Throws(IOException::class)
    fun toByteArray(): ByteArray {
        val bos = ByteArrayOutputStream()
        bos.write(ByteUtils2.shortToBytes(getDomain())) //domain
        // getBytes is called once, so the written size always matches the payload bytes that
        // follow.
        val payload = getBytes()
        bos.write(ByteUtils2.intToBytes(payload.size)) // payload size
        bos.write(payload) // payload
        return bos.toByteArray()
    }
}
