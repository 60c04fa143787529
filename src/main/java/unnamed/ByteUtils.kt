package unnamed

fun ByteArray?.readInt(len: Int = Int.SIZE_BYTES, offset: Int = 0): Int {
    return GattUtils.bytesToInt(this, offset, len)
}

fun Int.numberToBytes(len: Int): ByteArray {
    return GattUtils.numberToBytes(this.toLong(), len)
}
