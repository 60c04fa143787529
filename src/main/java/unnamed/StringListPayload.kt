/*
 * Encodes an optional string list as voice command 3: a count byte, then each string's bytes
 * followed by a zero terminator.
 */
package unnamed

import java.io.ByteArrayOutputStream

class StringListPayload(val strings: List<String>?):VoiceCommand(3) {
    override fun getPayload(): ByteArray {
        // A null list encodes exactly like an empty one, as a single 0 byte.
        if (strings == null) {
            return byteArrayOf(0)
        }
        val stream = ByteArrayOutputStream()
        // write(Int) keeps only the low 8 bits, so counts above 255 wrap.
        stream.write(strings.size)
        for (s in strings) {
            stream.write(s.toByteArray())
            stream.write(0)
        }
        return stream.toByteArray()
    }
}
