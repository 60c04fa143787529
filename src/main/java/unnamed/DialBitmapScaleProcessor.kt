/*
 * Decodes an image file, scales it to the width and height fixed at construction, and writes the
 * result as PNG next to the original, returning the new path. Each axis is scaled on its own, so
 * the aspect ratio is not preserved.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.FileOutputStream

class DialBitmapScaleProcessor(val width: Int, val height: Int) : DialProcessor {

    companion object {
        @JvmField
        var TAG = "DialBitmap24Process"
    }

    private fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val oldWidth = bitmap.width
        val oldHeight = bitmap.height

        // 计算缩放比例
        val scaleWidth = newWidth.toFloat() / oldWidth
        val scaleHeight = newHeight.toFloat() / oldHeight

        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)

        // 使用缩放矩阵创建新的位图
        val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true)
        return scaledBitmap
    }

    override fun process(context: Context, originPath: String): String {
        val bitmap = BitmapFactory.decodeFile(originPath)
        Logger2.log(TAG, "width: ${bitmap.width}, height: ${bitmap.height}")
        val newBitmap = scaleBitmap(bitmap, width, height)
        Logger2.log(TAG, "newWidth: ${newBitmap.width}, newHeight: ${newBitmap.height}")


         // The output path appends the suffix, so "dial.png" at 466x466 becomes
         // "dial.png.scaled466x466"; FileOutputStream overwrites any file already at that path.
         return saveBitmap(newBitmap, "${originPath}.scaled${width}x${height}")
    }


    private fun saveBitmap(bitmap: Bitmap, path: String): String {
        val outputStream = FileOutputStream(path)
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        outputStream.close()
        return path
    }
}
