/*
 * Gates support by device model and minimum firmware, and only MILI_DTH is listed.
 */
package unnamed

import unnamed.DeviceSource as DeviceModel2

object DeviceVersionChecker {
    private val VERSION_MAP = hashMapOf(Pair(DeviceModel2.MILI_DTH, "4.1.4.03"))

    fun isSupportedDevice(deviceSource: DeviceModel2): Boolean {
        return VERSION_MAP.containsKey(deviceSource)
    }

    fun isAboveMinVersion(deviceInfo: DeviceInfo?): Boolean {
        var currentFwVersion: Int? = deviceInfo?.fwVersion
        if (currentFwVersion == null || currentFwVersion == -1) {
            currentFwVersion = null
        }
        // A missing or -1 fwVersion counts as unknown and gives false; otherwise the firmware is
        // compared with the parsed minimum for the device's source.
        return currentFwVersion != null && currentFwVersion >= ProfileUtils.parseFwVersion(VERSION_MAP[deviceInfo!!.source])
    }
}
