package unnamed

/** One GATT characteristic of the band seen as a channel: written to, or notifying a listener. */
interface Characteristic {
    fun init(): Boolean

    fun deInit(): Boolean

    fun isEnabled(): Boolean

    fun write(bytes: ByteArray): Boolean

    fun registerCallback(callback: ConnectionCallbacks.DataListener): Boolean
}
