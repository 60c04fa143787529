package unnamed

interface ChannelManager {
    /**
     * Each object carries a fixed byte value: Sleep 0, Continuous 1; Close 0, Open 1.
     */
    sealed class ChannelCallback(internal val value: Byte) {
        object Sleep : ChannelCallback(0)
        object Continuous : ChannelCallback(1)
    }

    sealed class ChannelDataCallback(internal val value: Byte) {
        object Close : ChannelDataCallback(0)
        object Open : ChannelDataCallback(1)
    }

    fun init(): Boolean
    fun deInit(): Boolean
    fun sendHeartbeat(): Boolean
    fun setInterval(interval: Int): Boolean
    fun setMode(callback: ChannelCallback, dataCallback: ChannelDataCallback): Boolean
}
