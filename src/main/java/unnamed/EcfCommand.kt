/*
 * Builds Request commands from an Int encoded as a single byte; Extend uses 0x3d.
 */
package unnamed

open class EcfCommand(command: Int) : Request.Command(toBytes(command)) {
    class Extend : EcfCommand(
        0x3d
    )

    companion object {
         fun toBytes(command: Int): ByteArray {
            return command.numberToBytes(1)
        }
    }
}
