package unnamed

import java.io.ByteArrayOutputStream

abstract class VoiceCommand(val command: Int) {
    companion object

    protected abstract fun getBytes2(): ByteArray?

    val byteArray: ByteArray
        get() {
            val baos = ByteArrayOutputStream()
            baos.write(command)
            val bytes = getBytes2()
            bytes?.let { baos.write(it) }
            return baos.toByteArray()
        }
}
