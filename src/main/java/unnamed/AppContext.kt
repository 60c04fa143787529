/*
 * Holds one process-wide Context; reading it before it is assigned throws.
 */
package unnamed

import android.content.Context
import kotlin.properties.Delegates

object AppContext {
    private val delegatedContext = Delegates.notNull<Context>()

    var context : Context by delegatedContext
}
