/*
 * Connects a BLE peripheral to the DataChannel interface through two characteristics of one
 * service. Outgoing data is written to the downlink characteristic. Notifications on the uplink
 * characteristic are queued, and a coroutine started at construction hands them one by one to
 * dataCallback. Construction resolves both characteristics, enables notifications and reads the
 * device MTU; any failure there is only logged, which leaves the options at ChannelConfig(20).
 * closeChannel sets the closed flag and pushes an empty array so the blocked reader wakes and
 * exits.
 */
package unnamed

import android.bluetooth.BluetoothGattCharacteristic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import kotlin.coroutines.CoroutineContext

class BleChannelImpl constructor(val gattPeripheral: BleDevice2) : DataChannel,
    CoroutineScope {
    companion object {
        private val downlinkUuid: UUID = ByteUtils2.toUuid(22)
        private val uplinkUuid: UUID = ByteUtils2.toUuid(23)
        /**
         * Returns true only when the service exists and exposes both the downlink and uplink
         * characteristics. Callers can check this first, since the constructor only logs a missing
         * service.
         */
        fun isSupported(gattPeripheral: BleDevice2): Boolean {
            val service = gattPeripheral.getService(BaseProfile.UUID_SERVICE_MILI_SERVICE) ?: return false
            return service.getCharacteristic(downlinkUuid) != null && service.getCharacteristic(
                uplinkUuid
            ) != null
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Job()

    var isClosed: Boolean = false
        get() = field

    private var downlinkCharacteristic: BluetoothGattCharacteristic? = null
    private var uplinkCharacteristic: BluetoothGattCharacteristic? = null

    var dataCallback: (ByteArray) -> Unit = NoOpDataCallback
        get() = field

    val messageQueue: LinkedBlockingQueue<ByteArray> = LinkedBlockingQueue()
    private var channelOptions: ChannelOptions = ChannelOptions(ChannelConfig(20))
        get() = field
        set(value) {
            field = value
        }

    object NoOpDataCallback : (ByteArray) -> Unit {
        fun accept(bytes: ByteArray) {
            // NoOp
        }

        override fun invoke(bytes: ByteArray) {
            accept(bytes)
        }
    }

    init {
        try {
            val service = gattPeripheral.getService(BaseProfile.UUID_SERVICE_MILI_SERVICE)
            downlinkCharacteristic = service!!.getCharacteristic(downlinkUuid)
            uplinkCharacteristic = service.getCharacteristic(uplinkUuid)
            val notifyEnabled =
                gattPeripheral.registerNotifyListener(uplinkCharacteristic, object : ConnectionCallbacks.DataListener {
                    override fun onDataReceived(bs: ByteArray?) {
                        // Runs on the notification path and buffers bytes until the reader loop
                        // takes them; the queue has no set capacity, so put does not wait here.
                        messageQueue.put((bs)!!)
                    }
                })
            val mtu: ChannelConfig = gattPeripheral.mtu
            channelOptions = ChannelOptions(mtu)
            Logger2.info(
                "BleChannelImpl",
                "Init channel profile result: ${notifyEnabled}, device mtu: ${channelOptions.mtu}"
            )
        } catch (e: Exception) {
            Logger2.info("BleChannelImpl", "Init exception:${e}")
        }

        launch {
            // take blocks until data arrives. The closed flag is checked only after the callback
            // runs, so dataCallback receives the empty wake-up array from closeChannel before the
            // loop ends.
            do {
                val bs = messageQueue.take()
                dataCallback.invoke(bs)
            } while (!isClosed)
        }
    }


    override suspend fun sendData(bytes: ByteArray, withResponse: Boolean): DataSendResponse {
        if (withResponse) {
            val response = gattPeripheral.writeForResponse(downlinkCharacteristic, bytes)
            // A null response counts as a failed write; otherwise success is returned along with
            // the reply bytes.
            return if (null == response) DataSendResponse(false) else DataSendResponse(
                true,
                response.data
            )
        }
        val written = gattPeripheral.write(downlinkCharacteristic, bytes)
        return DataSendResponse(written)
    }

    override fun closeChannel() {
        isClosed = true;

        // Wakes the reader loop so it can observe the closed flag
        messageQueue.put(byteArrayOf())
    }

    override fun dataCallback(callback: (ByteArray) -> Unit) {
        dataCallback = callback
    }

    override fun sendReply(bytes: ByteArray): Boolean {
        // Unlike sendData, this writes to the uplink characteristic, the same one that receives
        // notifications.
        return gattPeripheral.write(uplinkCharacteristic, bytes)
    }

    override fun channelOptions(): ChannelOptions {
        return channelOptions
    }
}
