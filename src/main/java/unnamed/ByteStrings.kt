/*
 * Reads zero-terminated or fixed-length strings out of a byte array and returns -1 or null on bad
 * offsets instead of throwing.
 */
package unnamed

/**
 * Returns the index of the first zero byte at or after start, or -1 when there is none or start is
 * out of range.
 */
fun ByteArray.findStringEndFlag(start: Int): Int {
    if (start < 0 || start >= this.size) {
        return -1
    }
    for (i in start until this.size) {
        if (this[i].toInt() == 0) {
            return i
        }
    }
    return -1
}

fun ByteArray.sliceString(offset: Int, length: Int): String? {
    if (offset >= this.size) {
        return null
    }
    return when {
        length == 0 -> ""
        // For example, size 4, offset 2 and length 3 give 5 > 4, so the result is null.
        offset + length > this.size -> null
        else -> String(this, offset, length)
    }

}

fun ByteArray.sliceString(offset: Int): String? {
    if (offset >= this.size) {
        return null
    }
    val nullPos = this.findStringEndFlag(offset)
    if (nullPos < 0) {
        return null
    }
    // The terminator is excluded, so bytes [65,66,0] at offset 0 give length 2.
    return this.sliceString(offset, nullPos - offset)
}
