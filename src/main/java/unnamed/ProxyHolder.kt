/*
 * Global slot for a ProfileMapSource. Reading proxy before assigning it throws
 * IllegalStateException.
 */
package unnamed

import kotlin.properties.Delegates

object ProxyHolder {

    @JvmStatic
    var proxy: ProfileMapSource by Delegates.notNull()
}
