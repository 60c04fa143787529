/*
 * Runs a firmware upgrade through DfuApi: it checks that the device is idle, announces the file
 * size and CRC, resumes a partial upload when the device's CRC of the bytes it already holds
 * matches, streams the rest in blocks, then validates and, for foreground upgrades, sends the
 * upgrade command. process only delegates to upgrade, and queryDfuState is the status poll used in
 * both the validation and upgrade phases. Each step returns false on an explicit failure, and
 * progress goes to the ProgressListener throughout.
 */
package unnamed

import com.xiaomi.hm.health.bt.profile.mili.model.Progress
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

class DfuV5Processor : DfuProcessor {

    companion object {
        private const val TAG = "DfuV5Processor"
    }

    override fun process(
        api: DfuApi,
        info: DfuProtocolInfo,
        fw: FirmwareInfo,
        transferCallBack: ProgressListener
    ): Boolean {
        return upgrade(api, info, fw, transferCallBack)
    }

    /**
     * Byte length of the file at fw.path, narrowed to Int.
     */
    private fun calculateFirmwareSize(fw: FirmwareInfo): Int {
        return File(fw.path).length().toInt()
    }

    /**
     * True only while a successful status query reports exactly the given state; in that case the
     * device's own firmware type and upgraded/total sizes go to callback if one is passed. A
     * failed query or any other state gives false, which ends the polling loops in upgrade.
     */
    private fun queryDfuState(api: DfuApi, state: ProtocolUtils, callback: ProgressListener? = null) : Boolean {
        val queryResult = api.queryUpgradeStatus()
        Logger2.log(TAG, queryResult.toString())
        if(!queryResult.isSuccess) {
            return false
        }
        if(queryResult.upgradeStatus == state) {
            callback?.onProgress(
                DfuFileType.fromCode(queryResult.firmwareType),
                Progress(
                    queryResult.firmwareSize.toLong(),
                    queryResult.firmwareUpgradedSize.toLong()
                )
            )
            return true
        }
        // not ready
        return false
    }


    fun upgrade(
        api: DfuApi,
        info: DfuProtocolInfo,
        fw: FirmwareInfo,
        transferCallBack: ProgressListener
    ): Boolean {
        // Start is signalled before any device query, so a listener sees onStart even when upgrade
        // fails at once.
        transferCallBack.onStart(0)
        Logger2.log(TAG, info.toString())

        val queryResult = api.queryUpgradeStatus()
        Logger2.log(TAG, queryResult.toString())
        if(!queryResult.isSuccess) {
            return false
        }
        // 检查目标状态是否为IDLE
        if (queryResult.upgradeStatus != ProtocolUtils.IDLE) {
            return false
        }

        val totalSize = calculateFirmwareSize(fw)
        val stream = BufferedInputStream(FileInputStream(fw.path))

        // CRC over stream.available() bytes, the remaining count the stream reports, sent with the
        // size in prepareTransfer.
        val checksum = StreamUtils.computeCrc(stream, stream.available())

        // start
        val transmountion = info.maxChunkSize

        val startResult = api.prepareTransfer(
            /* firmwareType = */ fw.fwType,
            /* fileSize = */ totalSize,
            /* checksum = */ checksum,
            /* transmountion = */ transmountion,
            /* model = */ fw.upgradeModel
        )
        Logger2.log(TAG, startResult.toString())
        if (!startResult.isSuccess()) {
            return false
        }

        // check offset
        var pos = 0
        var truncate = false

        // Resume: when the device already holds receiveSize bytes and the local CRC of that many
        // bytes matches receiveDataCrc, pos starts there and truncate tells startTransfer to keep
        // them. For example, receiveSize 4096 with a match gives pos 4096, and progress starts at
        // 4096 of the total.
        if (startResult.receiveSize > 0) {
            val localChecksum =
                StreamUtils.computeCrc(stream, startResult.receiveSize)
            if (localChecksum == startResult.receiveDataCrc) {
                pos += startResult.receiveSize
                stream.skip(pos.toLong())
                truncate = true
            }
        }

        // starttransfer
        val startTransferResult = api.startTransfer(truncate)
        Logger2.log(TAG, "start transfer result:$startTransferResult")
        if (!startTransferResult.isSuccess()) {
            return false
        }

        // sendFirmware
        transferCallBack.onProgress(Progress(totalSize.toLong(), pos.toLong()))

        // When the device already has the whole file, the send loop is skipped.
        if(pos != totalSize) {
            var localSize = 0
            while (true) {

                // Writes are grouped into blocks of maxChunkSize bytes; after each full block, or
                // at the end of the file, the device's notify must report a size equal to pos
                // before sending goes on. With maxChunkSize 4096 and an MTU of 244, sixteen writes
                // make 3904, the seventeenth is cut to 192, and the next pass waits for the
                // notify.
                if(localSize == info.maxChunkSize || pos == totalSize) {
                    val notifyResult = api.getNotifySyncResponse()
                    Logger2.log(TAG, notifyResult.toString())
                    // A negative size or a size that differs from pos stops sending, but both
                    // breaks fall through to validation rather than returning false.
                    if(notifyResult.size < 0) {
                        Logger2.log(TAG, "Transfer error")
                        break
                    }

                    transferCallBack.onProgress(Progress(totalSize.toLong(), pos.toLong()))
                    // verify offset
                    if(notifyResult.size != pos) {
                        Logger2.log(TAG, "No need continue transfer")
                        break
                    }

                    localSize = 0
                }

                if(pos == totalSize) {
                    break
                }

                // The MTU is read on each pass and capped so that a write never crosses a block
                // boundary.
                var readSize = api.getChannelMtu()
                if(localSize + readSize >= info.maxChunkSize) {
                    readSize = info.maxChunkSize - localSize
                }

                val buffer = ByteArray(readSize)
                val len = stream.read(buffer, 0, readSize)
                // End of stream or a read error ends sending.
                if(len < 1) {
                    Logger2.log(TAG, "read firmware data size:" + len)
                    break
                }

                // copyOfRange trims the buffer when read returns fewer bytes than were asked for.
                val writeResult = api.transferData(buffer.copyOfRange(0, len))
                if(!writeResult) {
                    Logger2.log(TAG, "write firmware data failed!!!")
                    return false
                }

                localSize += len
                pos += len
            }
        }
        Logger2.log(TAG, "Transfer finished")


        // Validate
        val validateCmd = api.validate()
        Logger2.log(TAG, "Validate cmd:$validateCmd")
        if(!validateCmd) {
            return false
        }

        // poll until the device leaves the validating state or answers
        var validate = queryDfuState(api, ProtocolUtils.VALIDATING)
        var validateResult = api.getValidateResponse()
        while (validate && validateResult == null) {
            validate = queryDfuState(api, ProtocolUtils.VALIDATING)
            validateResult = api.getValidateResponse()
        }


        Logger2.log(TAG, validateResult?.toString() ?: "Validate no response")
        if(validateResult != null && !validateResult.isSuccess()) {
            return false
        }

        // foreground continue upgrade
        if(fw.upgradeModel != AppVisibility.FOREGROUND) {
            return true
        }


        val upgradeCmd = api.upgrade()
        Logger2.log(TAG, "Upgrade command: $upgradeCmd")
        if(!upgradeCmd) {
            return false
        }

        // poll until the device leaves the upgrading state or answers
        var upgrading = queryDfuState(api, ProtocolUtils.IN_UPGRADING, transferCallBack)
        var upgradeResult = api.getUpgradeResponse()
        while (upgrading && upgradeResult == null) {
            upgrading = queryDfuState(api, ProtocolUtils.IN_UPGRADING, transferCallBack)
            upgradeResult = api.getUpgradeResponse()
        }


        Logger2.log(TAG, upgradeResult?.toString() ?: "Upgrade no response")
        // Unlike validation, a missing upgrade response counts as failure.
        return upgradeResult?.isSuccess() ?: false
    }
}
