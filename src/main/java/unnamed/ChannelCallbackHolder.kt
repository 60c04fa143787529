/*
 * Routes each ChannelResponse to a callback keyed by mode id. Callbacks live in two maps:
 * persistent ones stay until unregister, and one-time ones are dropped on their first dispatch.
 * register fills one map, dispatch looks up and invokes, and hasModule and unregister check or
 * clear both maps for a mode.
 */
package unnamed

class ChannelCallbackHolder {
    private val callbacks = mutableMapOf<Int, ((response: ChannelResponse) -> Unit)>()
    private val oneTimeCallbacks = mutableMapOf<Int, ((response: ChannelResponse) -> Unit)>()

    fun dispatch(modeId:Int, response: ChannelResponse){
        // A persistent callback wins over a one-time one for the same mode. The one-time map is
        // read only when no persistent entry exists.
        val callback = callbacks.getOrElse(modeId) {
            oneTimeCallbacks.get(modeId)
        }
        if(callback == null){
            Logger2.w(TAG, "No mode($modeId) callback, data dropped")
            return
        }else{
            // The one-time entry is removed before invoking, even when the persistent callback was
            // picked. A callback that registers a new one-time callback for its own mode therefore
            // keeps it.
            removeOnetimeCallback(modeId)
            callback(response)
        }
    }

    fun register(
        mode: Int,
        oneTimeCallback: Boolean,
        callback: (response: ChannelResponse) -> Unit
    ) {
        // Registering again under a mode in the same map replaces the earlier callback.
        if (oneTimeCallback) {
            this.oneTimeCallbacks.put(mode, callback)
        } else {
            this.callbacks.put(mode, callback)
        }
    }

    fun hasModule(modeId: Int):Boolean {
        if(callbacks.containsKey(modeId)){
            return true
        }
        if(oneTimeCallbacks.containsKey(modeId)){
            return true
        }
        return false
    }

    fun removeOnetimeCallback(modeId: Int){
        if(oneTimeCallbacks.containsKey(modeId)){
            oneTimeCallbacks.remove(modeId)
        }
    }

    fun unregister(mode: Int){
        callbacks.remove(mode)
        if(oneTimeCallbacks.containsKey(mode)){
            oneTimeCallbacks.remove(mode)
        }
    }

    companion object{
        const val TAG = "ChannelCallbackHolder"
    }
}
