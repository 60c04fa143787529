/*
 * Reads the whole source file into memory and picks a path from its length and first two bytes.
 * The BMP path takes the pixel offset, width and height from fixed header positions and writes
 * width × rows × 2 bytes; the other path leaves decoding and saving to BitmapUtil.saveBytes.
 */
package unnamed

import android.graphics.BitmapFactory
import com.xiaomi.wearable.common.util.BitmapUtil
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Turns an image file into the band's raw image format: RGB565, two bytes a pixel (low byte
 * first), top row first. A 24-bit BMP (as BmpEncoder writes it, with or without row padding) is
 * read directly; any other image through BitmapFactory.
 */
object ImageConverter {
    @JvmStatic
    fun convertImage(fromPath: String, toPath: String) {
        val bytes = File(fromPath).readBytes()
        // 54 bytes is a BMP file header plus its 40-byte info header.
        if (bytes.size < 54 || bytes[0] != 'B'.code.toByte() || bytes[1] != 'M'.code.toByte()) {
            BitmapUtil.saveBytes(BitmapFactory.decodeFile(fromPath), toPath)
            return
        }
        val header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val offset = header.getInt(10)
        val width = header.getInt(18)
        val height = header.getInt(22)
        val rows = Math.abs(height)
        // the row length is what the file holds per row: w * 3, or that rounded up to 4
        val stride = if (rows == 0) 0 else (bytes.size - offset) / rows
        val out = ByteBuffer.allocate(width * rows * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (y in 0 until rows) {
            // a positive height stores the bottom row first
            val row = offset + (if (height > 0) rows - 1 - y else y) * stride
            for (x in 0 until width) {
                // Each pixel is stored as blue, green, red.
                val p = row + x * 3
                val b = bytes[p].toInt() and 0xff
                val g = bytes[p + 1].toInt() and 0xff
                val r = bytes[p + 2].toInt() and 0xff
                // Keeps the top 5, 6 and 5 bits: r 255, g 128, b 64 give 31, 32 and 8, which pack
                // to 0xFC08 and are written as 08 FC.
                out.putShort(((r shr 3 shl 11) or (g shr 2 shl 5) or (b shr 3)).toShort())
            }
        }
        File(toPath).writeBytes(out.array())
    }
}
