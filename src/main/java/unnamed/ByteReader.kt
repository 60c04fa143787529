package unnamed

class ByteReader constructor(val data: ByteArray) {
    @Volatile
    var position: Int = 0

    /**
     * Reads four bytes, so the result covers the full Int range; a short buffer yields
     * defaultValue.
     */
    fun readInt(defaultValue: Int = 0): Int {
        return readIntOfSize(defaultValue, 4)
    }

    // Little-endian. If fewer than size bytes remain, the position still advances and defaultValue is returned.
    fun readIntOfSize(defaultValue: Int, size: Int): Int {
        if (data.size - position < size) {
            position += size
            return defaultValue
        }

        var result = 0
        for (index in 0 until size) {
            // Masking with 0xff keeps negative bytes from sign-extending; bytes 0x01 0x02 give
            // 0x0201.
            result = result or ((data[position].toInt() and 0xff) shl (index * 8))
            position += 1
        }

        return result
    }

    /**
     * Only four bytes are read, so values above 0xFFFFFFFF never come back from this call.
     */
    fun readLong(defaultValue: Long = 0): Long {
        return readLongOfSize(defaultValue, 4)
    }

    // Little-endian. If fewer than size bytes remain, the position still advances and defaultValue is returned.
    fun readLongOfSize(defaultValue: Long, size: Int): Long {
        if (data.size - position < size) {
            position += size
            return defaultValue
        }

        var result: Long = 0
        for (index in 0 until size) {
            // The Long is built without sign extension, so four 0xff bytes give 4294967295, not
            // -1.
            result = result or ((data[position].toLong() and 0xff) shl (index * 8))
            position += 1
        }

        return result
    }

    fun readShort(defaultValue: Int = 0): Int {
        return readIntOfSize(defaultValue, 2)
    }

    fun readByte(defaultValue: Int = 0): Int {
        return readIntOfSize(defaultValue, 1)
    }
}
