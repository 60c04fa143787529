package unnamed

interface ChannelApi {
    fun closeChannel()

    fun register(moduleId: Int, isOneTime: Boolean, callback: (ChannelResponse) -> Unit)

    fun unregister(moduleId: Int)

    /**
     * Kotlin deprecation: callers should move to transport().
     */
    @Deprecated(message = "Not recommend", replaceWith = ReplaceWith("transport()"))
    fun sendData(request: ChannelRequest)

    /**
     * Kotlin suspend function (seen from Java it returns the Boolean result or the coroutine
     * suspension marker).
     */
    suspend fun transport(request: ChannelRequest): Boolean

    fun setChannel(channel: DataChannel)
}
