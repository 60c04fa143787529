/*
 * Converts menstruation data between device bytes and the profile model types. parseConfig reads a
 * settings reply whose fields are gated by a bit mask, parseTotalRecord reads a fixed header
 * followed by fixed-size day entries, and toBytes frames a total record for sending. Both parsers
 * log the raw bytes and return null on bad input instead of throwing.
 */
package unnamed

import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationConfig
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationRecord
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationState
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar

fun parseConfig(data: ByteArray): MenstruationConfig? {
    Logger2.log("MenstruationDataParser", "data: ${ByteUtils2.toHexString(data)}")
    return try {
        val buf = ByteBuffer.wrap(data)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        // Skips the leading byte before the mask.
        buf.get()

        // Each set mask bit means one value byte follows, packed in bit order 0x1, 0x2, 0x4, 0x8;
        // fields for clear bits stay null. For example, mask 0x05 with bytes 01 83 gives
        // phoneNotice true, dayAheadOfNotice true and dayAheadOfDays 3.
        val configMask = buf.short.toInt()
        var phoneNotice: Boolean? = null
        if ((configMask and 0x1) != 0) {
            val number = buf.get().toInt()
            phoneNotice = number == 1
        }
        var nextMenstruationNotice: Boolean? = null
        if ((configMask and 0x2) != 0) {
            val number = buf.get().toInt()
            nextMenstruationNotice = number == 1
        }
        var dayAheadOfNotice: Boolean? = null
        var dayAheadOfDays: Byte? = null
        if ((configMask and 0x4) != 0) {
            val number = buf.get().toInt()
            // The top bit is the on/off switch and the low seven bits the number.
            dayAheadOfNotice = (number and 0x80) != 0
            dayAheadOfDays = (number and 0x7F).toByte()
        }
        var menstruationNotice: Boolean? = null
        var menstruationTime: Byte? = null
        if ((configMask and 0x8) != 0) {
            val number = buf.get().toInt()
            menstruationNotice = (number and 0x80) != 0
            menstruationTime = (number and 0x7F).toByte()
        }
        MenstruationConfig(
            phoneNotice,
            nextMenstruationNotice,
            dayAheadOfNotice,
            dayAheadOfDays,
            menstruationNotice,
            menstruationTime
        )
    } catch (e: Exception) {
        // Data shorter than the mask promises raises a buffer underflow and ends up here.
        Logger2.log("MenstruationDataParser", "parseMenstruationConfig: $e")
        null
    }
}

private const val TAG = "MenstruationDataParser"

fun toBytes(totalRecord: MenstruationTotalRecord): ByteArray {
    val bos = ByteArrayOutputStream()
    try {
        // Prefix byte 3, then the record's own bytes.
        bos.write(3)
        bos.write(totalRecord.toByteArray())
    } catch (e: Exception) {
        // The exception is only logged, so the bytes written up to that point are still returned.
        Logger2.log(TAG, "toByteArray exception: $e")
    }
    return bos.toByteArray()
}

/**
 * Header is 19 bytes: start 0x02, ack 0x01, ctrlID, total, seq, three 4-byte times, 2-byte day
 * count; each day then takes 5 bytes.
 */
fun parseTotalRecord(data: ByteArray): MenstruationTotalRecord? {
    Logger2.log(TAG, "data.size: ${data.size}")
    Logger2.log(TAG, "data: ${ByteUtils2.toHexString(data)}")

    if (data.size < 19) {
        Logger2.log(TAG, "data too short")
        return null
    }

    var offset = 0

    val startCode = data[offset++]

    val typeAck = data[offset++]

    if (startCode.toInt() != 0x02 || typeAck.toInt() != 0x1) {
        Logger2.log(TAG, "type or result error")
        return null
    }

    val ctrlID = data[offset++]
    val total = data[offset++]
    val seq = data[offset++]
    val lastTime = ByteUtils2.bytesToLong(data, offset, 4)
    offset += 4
    val nextTime = ByteUtils2.bytesToLong(data, offset, 4)
    offset += 4
    val curTime = ByteUtils2.bytesToLong(data, offset, 4)
    offset += 4
    val days = ByteUtils2.bytesToInt(data, offset, 2)
    offset += 2

    // Each day takes one state byte and a four-byte duration; with days = 3 the array needs at
    // least 19 + 15 = 34 bytes.
    if (data.size < offset + days * 5) {
        Logger2.log(TAG, "data too short for days: $days")
        return null
    }

    val records = mutableListOf<MenstruationRecord>()
    for (i in 0 until days) {
        val calendar = Calendar.getInstance()
        // curTime is in seconds; entry i is dated i days after it.
        calendar.timeInMillis = curTime * 1000
        calendar.add(Calendar.DAY_OF_YEAR, i)

        val recordState = data[offset++]
        // An unknown state in any entry discards the whole record, not just that day.
        val state = MenstruationState.fromValue(recordState) ?: run {
            Logger2.log(TAG, "recordState no match")
            return null
        }

        val duration = ByteUtils2.bytesToLong(data, offset, 4)
        offset += 4

        records.add(MenstruationRecord(calendar, state, duration))
    }
    return MenstruationTotalRecord(
        ctrlID, total, seq, lastTime, nextTime, curTime, days, records
    )
}
