/*
 * Runs one firmware upgrade: it initialises the DFU API, queries the device protocol, picks a
 * processor by version and reports the result through onStop.
 */
package unnamed

class NewDfuTask(
    private val dfuApi: DfuApi,
    val info: FirmwareInfo,
    val callback: ProgressListener
) : BaseTask() {
    public override fun doWork() {
        // Any exception from the steps below is caught and reported as onStop(false).
        runCatching {
            if (!dfuApi.initApi()) {
                log(TAG, "Init dfu api failed")
                callback.onStop(false)
                // Because runCatching is inline, this return leaves doWork itself, so deInit below
                // does not run on this path.
                return
            }

            val deviceInfo = dfuApi.queryProtocolInfo()
            log(TAG, deviceInfo.toString())

            val processor = DfuProcessorFactory.createProcessor(deviceInfo.getVersion())
            val result = processor.process(dfuApi, deviceInfo, info, callback)
            log(TAG, "Upgrade result:$result")

            callback.onStop(result)
        }.getOrElse {
            log(TAG, "Upgrade exception:$it")
            callback.onStop(false)
        }

        log(TAG, "DeInit")
        // Reached after success and after a caught exception.
        dfuApi.deInit()
    }

    companion object {
        private const val TAG = "NewDfuTask"
    }
}
