/*
 * Converts timestamp text to epoch milliseconds and epoch milliseconds to a Calendar.
 */
package com.xiaomi.wearable.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

object TimeUtils2 {
    @JvmStatic
    fun parseToMillis(time: String): Long {
        // Parses in the device's default time zone; text without the 'T' separator or seconds
        // throws ParseException.
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(time).time
    }

    @JvmStatic
    fun toCalendar(time: Long): Calendar {
        // Uses the default zone and locale; only the instant is set.
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        return calendar
    }
}
