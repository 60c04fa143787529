package unnamed

import java.util.Calendar
import java.util.GregorianCalendar

/**
 * 时间、年月日 转换
 */
fun ByteArray.toCalendar(): Calendar? {
    // 2-byte year, then month (1-based), day, hour, minute, second, zone byte; shorter input gives
    // null.
    if (size >= 8) {
        return GregorianCalendar(
            readInt(this, 2, 0),
            readInt(this, 1, 2) - 1,
            readInt(this, 1, 3),
            readInt(this, 1, 4),
            readInt(this, 1, 5),
            readInt(this, 1, 6)
        ).also {
            it.timeZone = TimeZoneUtils.createTimeZone(this[7])
        }
    }
    return null
}
