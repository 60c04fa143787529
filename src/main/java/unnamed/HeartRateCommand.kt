/*
 * Fixed heart-rate commands: each singleton passes its code to ByteUtils2.toBytes with a size of 1
 * to build its command bytes.
 */
package unnamed

abstract class HeartRateCommand(value: Int) : Request.Command(buildCommandBytes(value)) {
    companion object {
        fun buildCommandBytes(value: Int): ByteArray {
            return ByteUtils2.toBytes(value, 1)
        }
    }
    object Heartbeat : HeartRateCommand(0x14)
    object SetAtrialFib : HeartRateCommand(0x15)
    object SetInterval : HeartRateCommand(0x16)
}
