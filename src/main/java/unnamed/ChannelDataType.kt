/*
 * Maps the one-byte data type codes to enum constants and back.
 */
package unnamed

enum class ChannelDataType(internal val value: Byte) {
    UINT_8(0),
    INT_8(1),
    UINT_16(2),
    INT_16(3),
    UINT_32(4),
    INT_32(5),
    UINT_64(6),
    INT_64(7),
    FLOAT_32(8),
    FLOAT_64(9);

    companion object {

        @JvmStatic
        fun fromValue(value: Byte): ChannelDataType? {
            for (it in values()) {
                if (it.value == value) {
                    return it
                }
            }
            return null
        }
    }

}
