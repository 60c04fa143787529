/*
 * Runs a firmware-update exchange over a BLE service: commands go to the cpt characteristic,
 * replies come back as cpt notifications, and data goes out on pkt. Query, prepare and start
 * commands (0xd0..0xd3) go through sendCommand, which installs a one-shot listener and blocks on a
 * latch. Validate (0xd5) and upgrade (0xd6) are written without waiting. Their replies, and the
 * 0x10 0xd4 size reports, are stored in shared fields by the notification listener. A matching
 * getter then waits on a lock object for them. init must succeed before any other call, because
 * cpt and pkt stay null until then.
 */
package unnamed

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID
import unnamed.ByteUtils2 as BleUtils
import unnamed.ConnectionCallbacks.DataListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class NewDfuProfile(gattPeripheral: BleDevice2) : BaseProfile(gattPeripheral), DfuApi {
    private val UUID_SERVICE_DFU_SERVICE: UUID = BleUtils.toUuid(0x1530)
    private val UUID_CHARACTERISTIC_CPT = BleUtils.toUuid(0x1531) // 应用写，固件读
    private val UUID_CHARACTERISTIC_PKT = BleUtils.toUuid(0x1532) // 应用写

    /**
     * Both stay null until init succeeds, and every write and wait below uses them.
     */
    private var cpt: BluetoothGattCharacteristic? = null
    private var pkt: BluetoothGattCharacteristic? = null

    @Volatile
    private var cptCallback: DataListener?= null
    @Volatile
    private var validateResponse: ValidateResponse? = null
    /**
     * The 0xd5 response is signalled on upgradeLock and the 0xd6 response on validateLock. The
     * listener and the two getters use the same pairing, so changing only one side would leave a
     * getter waiting until its timeout.
     */
    private val upgradeLock = Any()
    private val validateLock = Any()
    @Volatile
    private var upgradeStatusResponse: UpgradeResponse? = null

    /**
     * -1 means no size report has arrived yet. Both init and getNotifySize reset it to -1.
     */
    private val notifySyncSize = AtomicInteger(-1)

    companion object {

    }

    override fun initApi(): Boolean {
        return init()
    }

    override fun deInit(): Boolean {
        if (cpt != null) {
            unregisterNotification(cpt!!)
        }
        return false
    }

    override fun init(): Boolean {
        var err: String?
        val dfuService = getService(UUID_SERVICE_DFU_SERVICE)
        if (dfuService == null) {
            err = "service dfu is null!!!"
            Logger2.info("HMBaseProfile", err)
            return false
        }
        cpt = dfuService.getCharacteristic(UUID_CHARACTERISTIC_CPT)
        if (cpt == null) {
            err = "BluetoothGattCharacteristic cpt is null!!!"
            Logger2.info("HMBaseProfile", err)
            return false
        }
        if (!registerNotification(cpt!!, object : DataListener {
                override fun onDataReceived(data: ByteArray?) {
                    Logger2.info("HMBaseProfile", "cpt response: " + BleUtils.toHexString(data))

                    // A size report is six bytes: the 0x10 0xd4 header, then the four bytes read
                    // into notifySyncSize. getNotifySize waits on pkt, so pkt is the object
                    // signalled here. This branch returns early and never reaches cptCallback.
                    if (data != null && data.size == 6 && data[0] == 0x10.toByte() && data[1] == 0xd4.toByte()) {
                        notifySyncSize.set(BleUtils.bytesToInt(data, 2, 4))
                        watingNotify(pkt)
                        return
                    }

                    // A 0x10 0xd5 or 0x10 0xd6 frame is stored and then also passed to cptCallback
                    // below, so a pending sendCommand would take it as its reply.
                    if (data != null && data.size == 3 && data[0] == 0x10.toByte() && data[1] == 0xd5.toByte()) {
                        // 收到校验响应
                        validateResponse = ValidateResponse(data[2].toInt() and 0xff)
                        watingNotify(upgradeLock)
                    }

                    if (data != null && data.size == 3 && data[0] == 0x10.toByte() && data[1] == 0xd6.toByte()) {
                        // 收到升级响应
                        upgradeStatusResponse = UpgradeResponse(data[2].toInt() and 0xff)
                        watingNotify(validateLock)
                    }

                    if (cptCallback != null) {
                        cptCallback?.onDataReceived(data)
                    }
                }
            })
            ) {
            err = "registerNotification for cpt failed!!!"
            Logger2.info("HMBaseProfile", err)
            return false
        }
        pkt = dfuService.getCharacteristic(UUID_CHARACTERISTIC_PKT)
        if (pkt == null) {
            err = "BluetoothGattCharacteristic pkt is null!!!"
            Logger2.info("HMBaseProfile", err)
            return false
        }
        // This clears any size left over from an earlier session.
        notifySyncSize.set(-1)
        return true
    }

    private fun sendCommand(cmd: ByteArray, timeout: Int): BleResponse? {
        Logger2.debug("HMBaseProfile", "sendCommand:" + BleUtils.toHexString(cmd))
        val countDownLatch = CountDownLatch(1)
        var result: BleResponse? = null
        // The listener is installed before the write, so a reply that arrives at once is not
        // missed. The first forwarded cpt frame after that completes the latch.
        cptCallback = object : DataListener {
            override fun onDataReceived(data: ByteArray?) {
                val response = BleResponse()
                response.setRawData(data)
                result = response
                countDownLatch.countDown()
            }
        }
        try {
            // If the write fails, no wait happens and result stays null. A timeout also leaves it
            // null, and every caller turns null into an exception.
            if (write(cpt, cmd)) {
                countDownLatch.await(timeout.toLong(), TimeUnit.MILLISECONDS)
            }
        } catch (e: Exception) {
            Logger2.info("HMBaseProfile", "sendCommand exception:" + e.message)
        }
        cptCallback = null
        return result
    }

    private fun sendCommandDefault(cmd: ByteArray): BleResponse? {
        return sendCommand(cmd, 15 * 1000)
    }

    override fun getChannelMtu(): Int {
        return getMtu().value
    }

    override fun queryProtocolInfo(): DfuProtocolInfo {
        val temp = sendCommandDefault(byteArrayOf(0xd0.toByte()))
            ?: throw Exception("Query protocol failed")
        Logger2.info("HMBaseProfile", "response:$temp")
        val reader = ByteReader(temp.data ?: ByteArray(0))
        // The status is masked to 0..255. The payload is read in order as a byte, then a short,
        // and an empty array stands in when data is null.
        return DfuProtocolInfo(temp.status and 0xff, reader.readByte(), reader.readShort())
    }

    override fun queryUpgradeStatus(): DfuStatus {
        val temp = sendCommandDefault(
            byteArrayOf(
                0xd1.toByte()
            )
        ) ?: throw Exception("Query status failed")
        Logger2.info("HMBaseProfile", "response:$temp")
        val reader = ByteReader(temp.data ?: ByteArray(0))
        return DfuStatus(
            temp.status and 0xff,
            ProtocolUtils.fromCode(reader.readByte()),
            reader.readByte(),
            reader.readInt(),
            reader.readInt()
        )
    }

    override fun prepareTransfer(firmwareType: DfuFileType, size: Int, crc32: Long, mtu: Int, mode: AppVisibility): DfuStartResult {
        // The frame is opcode 0xd2, the file type code, size (4 bytes), crc32 (4), mtu (2) and
        // mode (1), for 13 bytes in total.
        val temp = byteArrayOf(
            0xd2.toByte(),
            firmwareType.code
        )
            .plus(BleUtils.intToBytes(size))
            .plus(BleUtils.numberToBytes(crc32, 4))
            .plus(BleUtils.shortToBytes(mtu.toShort()))
            .plus(byteArrayOf(mode.value.toByte()))
        val responst = sendCommandDefault(temp)
            ?: throw Exception("Prepare transfer failed")
        Logger2.info("HMBaseProfile", "response:$responst")
        val reader = ByteReader(responst.data ?: ByteArray(0))
        return DfuStartResult(
            responst.status and 0xff,
            reader.readInt(),
            reader.readLong()
        )
    }

    override fun startTransfer(breakpoint: Boolean): StartTransferResponse {
        val ret = sendCommandDefault(
            byteArrayOf(
                0xd3.toByte(),
                if (breakpoint) 0x00.toByte() else 0x01.toByte(),
            )
        ) ?: throw Exception("Start transfer failed")
        Logger2.info("HMBaseProfile", "response:$ret")
        return StartTransferResponse(ret.status and 0xff)
    }

    override fun transferData(byteArray: ByteArray): Boolean {
        return sendData(byteArray)
    }

    override fun validate(): Boolean {
        // The result arrives later as a notification and is collected through getValidateResponse.
        return write(cpt, byteArrayOf(0xd5.toByte()))
    }

    override fun getValidateResponse(): ValidateResponse? {
        if (validateResponse == null) {
            // This waits up to 15000 ms on the lock that the listener signals for 0xd5, and
            // returns null if no frame arrived.
            waiting(upgradeLock, 15000)
        }
        val tmp = validateResponse
        validateResponse = null
        Logger2.info("HMBaseProfile", tmp.toString())
        return tmp
    }

    override fun upgrade(): Boolean {
        return write(cpt, byteArrayOf(0xd6.toByte()))
    }

    override fun getUpgradeResponse(): UpgradeResponse? {
        if (upgradeStatusResponse == null) {
            waiting(validateLock, 15000)
        }
        val tmp: UpgradeResponse? = upgradeStatusResponse
        upgradeStatusResponse = null
        Logger2.info("HMBaseProfile", tmp.toString())
        return tmp
    }

    private fun getNotifySize(): Int {
        // This waits up to 15000 ms on pkt. If no report arrived by then, the method returns -1.
        if (notifySyncSize.get() == -1) {
            waiting(pkt, 15000)
        }
        val tmp = notifySyncSize.get()
        Logger2.info("HMBaseProfile", "notifySize:" + notifySyncSize.get())
        notifySyncSize.set(-1)
        return tmp
    }

    override fun getNotifySyncResponse(): HMNotifyResponse {
        return HMNotifyResponse(getNotifySize())
    }

    fun sendData(data: ByteArray?): Boolean {
        return write(pkt, data)
    }
}
