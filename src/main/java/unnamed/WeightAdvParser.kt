/*
 * Decodes scale advertisement records held in a lazily created decoder that is reused across
 * calls. Each record is a flag byte, a five-byte packed timestamp, then fields gated by flag bits.
 * parse turns each decoded MeasureData into a WeightData tagged with this parser's sourceValue and
 * deviceId.
 */
package unnamed

import java.util.GregorianCalendar

class WeightAdvParser
    (private val sourceValue: Int, private val deviceId: String?) : ScaleAdvParser {
    private val decoder: BufByteDecoder by lazy { BufByteDecoder() }

    companion object

    // The flag argument is already masked, for example flag and 0x10 gives 16. When the bit is
    // clear and skip is true, the bytes are still consumed so later fields stay aligned.
    internal fun readIntValue(decoder: BufByteDecoder, flag: Int, size: Int, defaultValue: Int, skip: Boolean = true): Int {
        if (flag > 0) {
            return decoder.readUnsigned(size)
        } else if (skip) {
            decoder.readUnsigned(size)
        }
        return defaultValue
    }

    internal fun readLongValue(decoder: BufByteDecoder, flag: Int, size: Int, defaultValue: Long, skip: Boolean = true): Long {
        if (flag > 0) {
            return decoder.readUnsignedLong(size)
        } else if (skip) {
            decoder.readUnsignedLong(size)
        }
        return defaultValue
    }

    /**
     * 支持多个相连传入的广播数据
     */
    override fun parse(byteArray: ByteArray): List<WeightData> {
        val result = ArrayList<WeightData>()

        try {
            decoder.append(byteArray)
            // The loop has no exit condition; it ends only when decoding throws. The exception is
            // swallowed, and the records decoded up to that point are returned.
            while (true) {
                val data = decodeSingle()
                // A record counts as valid only while it is measuring weight at stage 1.
                val isValid = data.status == WeightStatus.MEASURING_WEIGHT && data.stage == 1
                val weightData = WeightData(data.unit, data.weight, data.time, isValid,
                        true, false, data.status == WeightStatus.MEASURING_FINISHED)
                weightData.unit = data.unit
                weightData.status = data.status
                weightData.measureData = data
                weightData.sourceValue = sourceValue
                weightData.deviceId = deviceId
                result.add(weightData)
            }
        } catch (ex: Exception) {
        }

        return result.toList()
    }

    internal fun decodeSingle(): MeasureData {
        val flag = decoder.readUnsigned(1)

        val calendar = GregorianCalendar()
        calendar.clear()

        // Bits 0 to 12 hold the year, 13 to 16 the month, 17 to 21 the day, 22 to 27 the hour, 28
        // to 33 the minute and 34 to 39 the second. The stored month is 1-based, so 3 becomes
        // Calendar index 2.
        var value = decoder.readUnsignedLong(5)
        val year = (value and ((1L shl 13) - 1)).toInt()
        val month = ((value shr 13) and ((1L shl 4) - 1)).toInt() - 1
        val dayOfMonth = ((value shr 17) and ((1L shl 5) - 1)).toInt()
        val hourOfDay = ((value shr 22) and ((1L shl 6) - 1)).toInt()
        val minute = ((value shr 28) and ((1L shl 6) - 1)).toInt()
        val second = ((value shr 34) and ((1L shl 6) - 1)).toInt()

        calendar.set(year, month, dayOfMonth, hourOfDay, minute, second)

        // The gating bits are 0x08 for weight (2 bytes), 0x10 for BMI (3), 0x20 for unit (1), 0x40
        // for status (1) and 0x80 for userId (6).
        val rawWeight = readIntValue(decoder, flag and 0x8, 2, 0)

        val bmi = readIntValue(decoder, flag and 0x10, 3, -1)

        val weightUnitFlag = readIntValue(decoder, flag and 0x20, 1, 0)

        val status = readIntValue(decoder, flag and 0x40, 1, -1)

        val userId = readLongValue(decoder, flag and 0x80, 6, -2L)

        var weight2Kg = 0
        val weight: Float
        // A raw weight of 0xfff0 is kept unscaled. Otherwise, 6500 gives 65.0 when weight2Kg is
        // nonzero and 32.5 when it is zero.
        if (rawWeight != 0xfff0) {
            // 标志位第0位或第14位置位时除以100，否则除以200
            weight2Kg = ((flag and 0x4000) shr 10) or (flag and 0x1)
            if (weight2Kg != 0) {
                weight = rawWeight / 100.0f
            } else {
                weight = rawWeight / 200.0f
            }
        } else {
            weight = rawWeight.toFloat()
        }

        return MeasureData(flag, weight2Kg, calendar.timeInMillis, bmi, weight,
                weightUnitFlag, status, userId)
    }

    // Decodes everything in the buffer but keeps only the first record, or null if none was
    // decoded.
    fun parseSingle(byteArray: ByteArray): WeightData? {
        val result = parse(byteArray)
        return if (result.isEmpty()) null else result.first()
    }

}
