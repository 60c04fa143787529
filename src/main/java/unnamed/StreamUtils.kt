/*
 * Computes a CRC32 over up to size bytes from the stream's current position, then rewinds with
 * mark and reset so the caller can read the same bytes again.
 */
package unnamed

import java.io.InputStream
import java.util.zip.CRC32

object StreamUtils {
    @JvmStatic
    fun computeCrc(inputStream: InputStream, size: Int): Long {
        Logger2.d("CRCUtils", "size:$size")
        // The read limit equals size, so reset stays valid only if no more than size bytes are
        // consumed.
        inputStream.mark(size)
        val crc = CRC32()
        val buffer = ByteArray(4096)
        var offset = 0
        // Full 4096-byte chunks are read while they fit, then the rest: size 10000 gives two 4096
        // reads and one of 1808.
        while (offset + 4096 <= size) {
            val actualReadSize = inputStream.read(buffer, 0, 4096)
            // End of stream stops early, so fewer than size bytes may be hashed.
            if (actualReadSize < 0) break
            crc.update(buffer, 0, actualReadSize)
            offset += actualReadSize
        }

        while (offset < size) {
            val actualReadSize = inputStream.read(buffer, 0, minOf(buffer.size, size - offset))
            if (actualReadSize < 0) break
            crc.update(buffer, 0, actualReadSize)
            offset += actualReadSize
        }
        Logger2.d("CRCUtils", "read size:$offset")
        inputStream.reset()
        val checkSum = crc.value
        Logger2.d("CRCUtils", "crc:" + checkSum + "," + java.lang.Long.toHexString(checkSum))
        return checkSum
    }
}
