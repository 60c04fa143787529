/*
 * Builds BaseModule subclasses reflectively, handing each the shared ChannelApi through its
 * ChannelApi constructor.
 */
package unnamed

class ChannelModuleFactory(private val api: ChannelApi) {
    companion object

    fun <T : BaseModule> create(clazz: Class<T>): T {
        return clazz.getConstructor(ChannelApi::class.java).newInstance(api)
    }


}
