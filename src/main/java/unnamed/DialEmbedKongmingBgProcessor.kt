/*
 * Post-processes a dial file produced by a wrapped DialProcessor by appending a background file
 * and a preview bitmap, then patching the header fields that describe them. The wrapped result is
 * opened twice: once to read a 4-byte length at offset 45, then to copy that many bytes with some
 * fields rewritten. Output always goes to custom_dial/ret.bin under the external dir, which
 * replaces any earlier file, and its path is returned.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class DialEmbedKongmingBgProcessor(
    val processor: DialProcessor?,
    val bgPath: String,
    val previewBmpPath: String
) : DialProcessor {
    companion object {
    }

    val bgType = 1

    override fun process(context: Context, originPath: String): String {
        val retPath = processor!!.process(context, originPath)

        val bgFile = File(bgPath)
        val bgSize = bgFile.length()
        val previewSize = File(previewBmpPath).length()

        val watchFaceInputStream = FileInputStream(File(retPath))
        // Bytes 45 to 48 hold the length of the leading section. The copy loop stops exactly
        // there, so the wrapped output beyond that length is not carried over.
        watchFaceInputStream.skip(45)
        val watchBackBytes = ByteArray(4)
        watchFaceInputStream.read(watchBackBytes, 0, watchBackBytes.size)
        val watchFaceBackSize = ByteUtils2.readInt(watchBackBytes, 0, watchBackBytes.size).toLong()
        watchFaceInputStream.close()

        val resultIs = FileInputStream(File(retPath))
        val bgIs = FileInputStream(bgFile)
        val previewBmpIs = FileInputStream(previewBmpPath)
        val resultFile =
            File(StorageUtils.getExternalDir(context).toString() + File.separator + "custom_dial" + File.separator + "ret.bin")
        if (resultFile.exists()) {
            resultFile.delete()
        }
        if (resultFile.parentFile != null && !resultFile.parentFile.exists()) {
            resultFile.parentFile.mkdir()
        }
        val resultOs = FileOutputStream(resultFile)
        var index = 0L
        val bgSizeBytes = ByteUtils2.longToBytes(bgSize)
        val previewSizeBytes = ByteUtils2.longToBytes(previewSize)
        // Offsets 37 to 40 get the background size plus that section length: a 1000-byte
        // background after a 200-byte section gives 1200.
        val alpha = ByteUtils2.longToBytes(bgSize + watchFaceBackSize)
        // Copy the header, replacing the size fields and the background type byte
        while (index != watchFaceBackSize) {
            var b = 0
            when {
                // Each patched offset still reads one source byte, which keeps the input aligned
                // with index.
                37 <= index && 40 >= index -> {
                    resultIs.read()
                    b = alpha.get((index - 37).toInt()).toInt()
                }
                 41 <= index && 44 >= index -> {
                    resultIs.read()
                    b = previewSizeBytes.get((index - 41).toInt()).toInt()
                }
                 49 <= index && 52 >= index -> {
                    resultIs.read()
                    b = bgSizeBytes.get((index - 49).toInt()).toInt()
                }
                // Offset 53 is overwritten with bgType, which is 1.
                index == 53.toLong() -> {
                    resultIs.read()
                    b = bgType
                }
                else -> {
                    b = resultIs.read()
                }
            }
            resultOs.write(b)
            index++
        }

        val buffer = ByteArray(1024 * 4)
        var n = 0
        while (-1 != bgIs.read(buffer).also { n = it }) {
            resultOs.write(buffer, 0, n)
        }
        while (-1 != previewBmpIs.read(buffer).also { n = it }) {
            resultOs.write(buffer, 0, n)
        }

        resultOs.close()
        resultIs.close()
        bgIs.close()
        previewBmpIs.close()
        return resultFile.absolutePath
    }
}
