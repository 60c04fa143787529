/*
 * Wraps another DialProcessor and turns its output into a BMP file. It runs the wrapped processor,
 * decodes the resulting file into a bitmap and writes it to the same path with ".bmp" appended. It
 * then deletes the intermediate file and returns the new path.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

class BmpConvertingProcessor(private val processor: DialProcessor, private val lossy: Boolean = false,
                             private val progressive: Boolean = true) : DialProcessor {

    override fun process(context: Context, originPath: String): String {

        val result = processor.process(context, originPath)
        val bitmap = BitmapFactory.decodeFile(result)
        val output = "${result}.bmp"

        saveBitmap(bitmap, output)

        // The wrapped processor's file is removed only after the BMP has been written, so the
        // caller only ever gets back the converted copy.
        File(result).delete()

        return output
    }

    private fun saveBitmap(bitmap: Bitmap, output: String) {
        BmpEncoder.saveAsBmp(bitmap, output, lossy, progressive)
    }
}
