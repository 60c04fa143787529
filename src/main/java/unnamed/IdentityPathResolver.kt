/*
 * A dial processor that returns the given path unchanged and ignores the context.
 */
package unnamed

import android.content.Context

class IdentityPathResolver : DialProcessor {

    override fun process(context: Context, originPath: String): String {
        return originPath
    }
}
