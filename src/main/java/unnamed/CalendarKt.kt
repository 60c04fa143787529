/*
 * Converts a byte array's date, time and time-zone fields into a Calendar, or returns null when
 * the array is too short.
 */
@file:JvmName("CalendarKt")

package unnamed

import java.util.Calendar
import java.util.GregorianCalendar

/**
 * 时间、年月日 转换
 */
fun ByteArray.toCalendar(): Calendar? {
    // Index 7 holds the time-zone byte, so fewer than 8 bytes yield null.
    if (size >= 8) {
        // One is subtracted from the month because GregorianCalendar months start at zero.
        return GregorianCalendar(
            this.readInt(2, 0),
            this.readInt(1, 2) - 1,
            this.readInt(1, 3),
            this.readInt(1, 4),
            this.readInt(1, 5),
            this.readInt(1, 6)
        ).also {
            it.timeZone = ProfileUtils.createTimeZone(this[7])
        }
    }
    return null
}
