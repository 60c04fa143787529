/*
 * Wraps another DialProcessor and runs it first. It then converts that output through
 * ImageConverter to the same path with .565 appended, deletes the intermediate file and returns
 * the new path; for example, a/b.png becomes a/b.png.565.
 */
package unnamed

import android.content.Context
import java.io.File

// wraps another processor and converts its output file to the .565 format
class CopyingFileProcessor(private val processor:DialProcessor):DialProcessor {
    override fun process(context: Context, originPath: String): String {
        val processedPath = processor.process(context, originPath)
        val targetPath = "$processedPath.565"
        copyFile(processedPath, targetPath)
        File(processedPath).delete()
        return targetPath
    }

    private fun copyFile(fromPath: String, toPath: String) {
        val toFile = File(toPath)
        // A leftover target is removed first, so the converter never finds an existing file.
        if(toFile.exists()){
            toFile.delete()
        }

        ImageConverter.convertImage(fromPath, toPath)
    }
}
