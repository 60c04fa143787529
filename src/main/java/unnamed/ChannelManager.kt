/*
 * Declares how to start and release a channel and send either a default, one byte, or a mode
 * paired with an open/close operation, each returning a Boolean; the sealed objects carry the byte
 * each choice sends.
 */
package unnamed

interface ChannelManager {
    /**
     * Each object carries a fixed byte value: Manual 0, Realtime 1; Close 0, Open 1.
     */
    sealed class ChannelCallback(internal val value: Byte) {
        object Manual : ChannelCallback(0)
        object Realtime : ChannelCallback(1)
    }

    sealed class ChannelDataCallback(internal val value: Byte) {
        object Close : ChannelDataCallback(0)
        object Open : ChannelDataCallback(1)
    }

    fun init(): Boolean
    fun deInit(): Boolean
    fun sendDefault(): Boolean
    fun sendByte(byte: Int): Boolean
    fun sendMode(mode: ChannelCallback, operation: ChannelDataCallback): Boolean
}
