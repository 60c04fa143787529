/*
 * Holds ChannelDataType items in insertion order; toString concatenates their own strings with no
 * separator.
 */
package unnamed

class ConfigContainer {
    val items = ArrayList<ChannelDataType>()

    override fun toString(): String {

        val result = StringBuilder()
        for (item in items) {
            result.append(item)
        }
        return result.toString()

    }

}
