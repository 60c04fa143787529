/*
 * Wraps a ChannelApi so subclasses can send byte payloads tagged with their module id. A payload
 * can be sent with no reply handling, with a one-time reply callback registered under the module
 * id, or as a suspending transport that returns a Boolean. Callbacks are added and removed by id
 * through the same controller.
 */
package unnamed

open class BaseModule(private val channelController: ChannelApi) : ChannelDataCallback {

    fun sendData(byteArray: ByteArray, cryptType: Int = 16) {
        channelController.sendData(ChannelRequest(module, byteArray, cryptType))
    }

    fun sendWithoutDataResponse(
        byteArray: ByteArray,
        callback: (ChannelResponse) -> Unit = {}
    ) {
        // The callback is registered before the send so that a fast reply cannot arrive before it
        // is in place.
        registerCallback(module, true, callback)
        channelController.sendData(ChannelRequest(module, byteArray))
    }

    fun sendDataWithCallback(
        byteArray: ByteArray,
        callback: (ChannelResponse) -> Unit
    ) {
        registerCallback(module, true, callback)
        channelController.sendData(ChannelRequest(module, byteArray))
    }

    fun registerCallback(
        id: Int,
        isOneTime: Boolean = false,
        callback: (ChannelResponse) -> Unit
    ) {
        channelController.register(id, isOneTime, callback)
    }

    fun unregisterCallback(id: Int) {
        channelController.unregister(id)
    }

    suspend fun sendDataWithResult(
        byteArray: ByteArray,
        cryptType: Int = 16
    ): Boolean {
        return channelController.transport(ChannelRequest(module, byteArray, cryptType))
    }

    /**
     * The default id is 0; subclasses override it to route their requests and callbacks.
     */
    override val module: Int = 0

    companion object {
        const val TAG = "BaseModule"
        const val timeoutMs = 5000L
    }
}
