/*
 * Serializes a MenstruationTotalRecord into a flat byte layout and checks the record for
 * consistency. The count written is recordsCount, not the list size, so only valid() ties it to
 * the number of record entries that follow.
 */
package unnamed

import android.text.TextUtils
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationTotalRecord
import java.io.ByteArrayOutputStream

fun MenstruationTotalRecord.toByteArray(): ByteArray {
    ByteArrayOutputStream().also { bais ->
        bais.write(this@toByteArray.version.toInt())
        bais.write(this@toByteArray.menstruationCycle.toInt())
        bais.write(this@toByteArray.menstruationLength.toInt())
        ByteUtils2.intToBytes(this@toByteArray.startTimeStamp.toInt()).also { bais.write(it) }

        ByteUtils2.intToBytes(this@toByteArray.lastMeasureTime.toInt()).also { bais.write(it) }

        ByteUtils2.intToBytes(this@toByteArray.lastModifyTime.toInt()).also { bais.write(it) }
        ByteUtils2.shortToBytes(this@toByteArray.recordsCount.toShort()).also { bais.write(it) }

        // Records follow the header in list order, each as a state byte followed by its modify
        // timestamp.
        for (it in this@toByteArray.records) {
            bais.write(it.menstruationState.value.toInt())
            val temp = ByteUtils2.intToBytes(it.modifyTimeStamp.toInt())
            bais.write(temp)
        }

        return bais.toByteArray()
    }
}

fun MenstruationTotalRecord.valid(): Boolean {
    // Checks run in order and only the first failure is reported, so a record with both a count
    // mismatch and zero length logs only the mismatch.
    val msg = when {
        this.recordsCount != this.records.size -> {
            "record count not match!"
        }
        this.menstruationLength <= 0 -> {
            "menstruationPeriodDays <= 0"
        }
        this.startTimeStamp < 0 || this.lastMeasureTime < 0 || this.lastModifyTime < 0 -> {
            "timeStamp invalid"
        }
        this.lastMeasureTime < this.startTimeStamp -> {
            "end < begin"
        }
        else -> {
            ""
        }
    }
    // An empty message means no check failed; otherwise the reason is logged and false is
    // returned.
    if (TextUtils.isEmpty(msg)) {
        return true
    }
    Logger2.log("MenstruationDataParser", msg)
    return false
}
