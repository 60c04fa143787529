/*
 * Makes a byte-by-byte copy of a dial file at custom_dial/ret.bin under the external storage
 * directory. It can also rewrite a small header region. If there is a wrapped processor, it runs
 * first and its output becomes the input, so processors can be chained. When argb is given, offset
 * 0x36 becomes 0x01 and offsets 0x37..0x3A get the colour bytes in reverse order.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Copies the wrapped processor's output (or originPath) to custom_dial/ret.bin under the storage dir, optionally patching
 * bytes 0x36..0x3A with a colour; returns the output path, or "" on IOException.
 */
class DialColorProcessor(private val processor: DialProcessor?, private val argb: ByteArray?): DialProcessor {
    override fun process(context: Context, originPath: String): String {
        // This copy reads the wrapped processor's returned path, or originPath when there is none.
        val sourcePath = processor?.process(context, originPath) ?: originPath
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        var result = ""
        try {
            inputStream = FileInputStream(sourcePath)
            val out = File(
                StorageUtils.getExternalDir(context)
                    .toString() + File.separator + "custom_dial" + File.separator + "ret.bin"
            )
            if (out.exists()) {
                out.delete()
            }
            if (!out.parentFile.exists()) {
                out.parentFile.mkdir()
            }
            outputStream = FileOutputStream(out)
            var i = 0L
            var len = 0
            // Reading one byte at a time keeps a running offset i, so each output byte can be
            // checked against the patch range. A file shorter than 0x37 bytes is copied unchanged.
            while (inputStream.read().also { len = it } != -1) {
                val len2: Int  =
                    if (argb != null && i == 0x36L) {
                        0x01
                    } else {
                        // The index counts down from argb.size-1. With a four-byte argb, offset
                        // 0x37 gets argb[3], 0x38 gets argb[2], 0x39 gets argb[1] and 0x3A gets
                        // argb[0].
                        if (argb != null && i in 0x37L.. 0x3AL) {
                            argb[(0x37L+ argb.size - i - 1).toInt()].toInt()
                        } else len }
                outputStream.write(len2)
                i++
            }
            inputStream.close()
            outputStream.close()
            // This is set only after both streams close, so an IOException anywhere leaves the
            // empty-string result.
            result = out.getPath()
        } catch (e: IOException) {
           Logger2.debug("DialColorProcessor", "assembleDialWithColor e: $e")
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                outputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    companion object {

    }

}
