package unnamed

import android.text.TextUtils
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord
import java.io.ByteArrayOutputStream

/**
 * Field order is the wire layout: version, cycle days, period days, then the three day values, the
 * record count, and then each record.
 */
fun MenstruationTotalRecord.toByteArray(): ByteArray {
    ByteArrayOutputStream().also { bais ->
        bais.write(this@toByteArray.version)
        // write(Int) keeps only the low byte, so version and both day counts must stay within
        // 0..255.
        bais.write(this@toByteArray.cyclePeriodDays)
        bais.write(this@toByteArray.menstruationPeriodDays)
        GattUtils.intToBytes(this@toByteArray.lastPeriodBeginDay.toInt()).also { bais.write(it) }

        GattUtils.intToBytes(this@toByteArray.lastPeriodEndDay.toInt()).also { bais.write(it) }

        GattUtils.intToBytes(this@toByteArray.recordBeginDay.toInt()).also { bais.write(it) }
        // recordCount is written, not records.size, so call valid() first to keep the count and
        // the entries consistent.
        GattUtils.shortToBytes(this@toByteArray.recordCount.toShort()).also { bais.write(it) }

        // Each record is its state byte followed by its modify timestamp.
        for (it in this@toByteArray.records) {
            bais.write(it.menstruationState.value)
            val temp = GattUtils.intToBytes(it.modifyTimeStamp.toInt())
            bais.write(temp)
        }

        return bais.toByteArray()
    }
}

fun MenstruationTotalRecord.valid(): Boolean {
    // Checks run in order and only the first failure is logged. An empty message means every check
    // passed.
    val msg = when {
        this.recordCount != this.records.size -> {
            "record count not match!"
        }
        this.menstruationPeriodDays <= 0 -> {
            "menstruationPeriodDays <= 0"
        }
        this.lastPeriodBeginDay < 0 || this.lastPeriodEndDay < 0 || this.recordBeginDay < 0 -> {
            "timeStamp invalid"
        }
        this.lastPeriodEndDay < this.lastPeriodBeginDay -> {
            "end < begin"
        }
        else -> {
            ""
        }
    }
    if (TextUtils.isEmpty(msg)) {
        return true
    }
    Logger2.log("MenstruationDataParser", msg)
    return false
}
