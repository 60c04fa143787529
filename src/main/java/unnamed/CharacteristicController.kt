/*
 * Implements ChannelManager by turning each call into a Request of a HeartRateCommand plus
 * optional payload bytes and writing those bytes to the wrapped Characteristic. Each method
 * returns the Boolean result of the write, init or deInit.
 */
package unnamed

class CharacteristicController(private val characteristic: Characteristic) :
    ChannelManager {

    override fun sendDefault(): Boolean {
        return send(HeartRateCommand.SetInterval)
    }

    override fun sendByte(byte: Int): Boolean {
        // Only the low eight bits are sent, because toByte truncates the Int.
        return send(HeartRateCommand.Heartbeat, byteArrayOf(byte.toByte()))
    }

    fun send(command: Request.Command, data: ByteArray? = null): Boolean {
        return sendPacket(Request(command, data))
    }

    fun sendPacket(packet: Request): Boolean {
        return characteristic.write(packet.bytes)
    }

    override fun sendMode(mode: ChannelManager.ChannelCallback, operation: ChannelManager.ChannelDataCallback): Boolean {
        return send(
            HeartRateCommand.SetAtrialFib,
            byteArrayOf(mode.value, operation.value)
        )
    }

    override fun deInit(): Boolean {
        return characteristic.deInit()
    }

    override fun init(): Boolean {
        return characteristic.init()
    }

}
