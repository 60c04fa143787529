package unnamed

import android.content.Context

class IdentityPathResolver : DialProcessor {

    override fun resolve(context: Context, originPath: String): String {
        return originPath
    }
}
