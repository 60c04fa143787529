/*
 * Adapts a Characteristic to the Channel interface by forwarding readiness, callback registration,
 * init and deInit, with isReady reporting isEnabled.
 */
package unnamed

class CharacteristicWrapper(val characteristic: Characteristic) : Channel {
    override fun isReady(): Boolean = characteristic.isEnabled()

    override fun registerCallback(callback: ConnectionCallbacks.DataListener): Boolean = characteristic.registerCallback(callback)

    override fun deInit(): Boolean = characteristic.deInit()

    override fun init(): Boolean = characteristic.init()
}
