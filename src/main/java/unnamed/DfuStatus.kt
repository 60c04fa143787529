/*
 * Carries one firmware upgrade report: result code, status, firmware type, and total and
 * transferred sizes.
 */
package unnamed

/**
 *  升级状态
 * */
class DfuStatus(
    val  code: Int,
    val upgradeStatus: ProtocolUtils,
    val firmwareType: Int,
    val firmwareSize: Int,
    val firmwareUpgradedSize: Int,
) {
    /**
     * Only code 0x01 counts as success; any other code, including 0, gives false.
     */
    val isSuccess: Boolean
        get() = code == 0x01
    override fun toString(): String {
        return "UpgradeStatueResponse(code=$code, upgradeStatus=$upgradeStatus, firmwareType=$firmwareType, firmwareSize=$firmwareSize, firmwareUpgradedSize=$firmwareUpgradedSize)"
    }
}
