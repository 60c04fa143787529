package unnamed

class NewDfuTask(
    private val dfuApi: DfuApi,
    val info: HMFirmwareInfo,
    val callback: IFirmwareUpgradeCallback
) : HMBaseTask() {
    /**
     * The callback gets exactly one onResult per run, false on init failure or any exception;
     * deInit runs afterwards unless initialize failed, since that path returns early.
     */
    public override fun doWork() {
        runCatching {
            if (!dfuApi.initialize()) {
                log(TAG, "Init dfu api failed")
                callback.onResult(false)
                return
            }

            val deviceInfo = dfuApi.getDeviceInfo()
            log(TAG, deviceInfo.toString())

            val processor = DfuProcessorFactory.createProcessor(deviceInfo.getVersion())
            val result = processor.process(dfuApi, deviceInfo, info, callback)
            log(TAG, "Upgrade result:$result")

            callback.onResult(result)
        }.getOrElse {
            log(TAG, "Upgrade exception:$it")
            callback.onResult(false)
        }

        log(TAG, "DeInit")
        dfuApi.deInit()
    }

    companion object {
        private const val TAG = "NewDfuTask"
    }
}
