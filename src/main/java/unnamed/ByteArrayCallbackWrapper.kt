/*
 * Adapts a plain lambda to DataListener, passing each received byte array straight through.
 */
package unnamed

internal class ByteArrayCallbackWrapper(private val callback: (ByteArray) -> Unit) : ConnectionCallbacks.DataListener {
    override fun onDataReceived(data: ByteArray) {
        callback(data)
    }
}
