/*
 * Extension wrappers that forward byte reads and int-to-bytes conversion to ByteUtils2.
 */
package unnamed

fun ByteArray?.readInt(len: Int = Int.SIZE_BYTES, offset: Int = 0): Int {
    return ByteUtils2.readInt(this, offset, len)
}

fun Int.numberToBytes(len: Int): ByteArray {
    return ByteUtils2.toBytes(this, len)
}
