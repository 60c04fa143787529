/*
 * Wraps another DialProcessor and forwards each call to it unchanged, letting its IOException
 * propagate.
 */
package unnamed

import android.content.Context
import java.io.IOException

class DelegatingPathProcessor(private val processor: DialProcessor) : DialProcessor {
    @Throws(IOException::class)
    override fun process(context: Context, originPath: String): String {
        return processor.process(context, originPath)
    }
}
