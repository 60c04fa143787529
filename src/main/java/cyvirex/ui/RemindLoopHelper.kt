/*
 * Works out when an event reminder fires next from a loop string, and builds display text for
 * reminder times and weekdays. Past times are rolled forward daily ("0"), monthly on the same day
 * ("8"), yearly on the same date ("9"), or to the next listed weekday code. Codes 1 to 7 mean
 * Monday to Sunday. toWeekCode and toCalendarWeekday convert between these codes and Calendar
 * weekdays. toWeekBits packs codes into a bit mask.
 */
package cyvirex.ui

import android.content.Context
import android.text.format.DateUtils
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem
import com.xiaomi.wearable.common.util.DateUtils2
import com.xiaomi.wearable2.R
import java.util.Calendar

/**
 * 事件提醒相关处理
 */
object RemindLoopHelper {

    /**
     * 获取下次提醒的具体时间
     */
    fun nextRemindTime(loop: String, time: Long): Long {
        // "10": the time is returned unchanged
        if ("10" == loop) {
            return time
        }
        var now = Calendar.getInstance()
        // Only a time that is already past gets rolled forward; a future reminder is returned as
        // is.
        if (now.timeInMillis < time) {
            return time
        } else {
            // The calendar now holds the old reminder time, so its hour, minute and second carry
            // through the date changes below.
            now.timeInMillis = time
            when (loop) {
                // every day
                "0" -> {
                    // Today's date is copied onto the old timestamp, then one day is added if
                    // that time has already passed.
                    now[Calendar.YEAR] = Calendar.getInstance()[Calendar.YEAR]
                    now[Calendar.MONTH] = Calendar.getInstance()[Calendar.MONTH]
                    now[Calendar.DAY_OF_MONTH] = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
                    // Reminder at 08:00 and now 09:00: today's 08:00 has passed, so the result is
                    // 08:00 tomorrow.
                    if (now.timeInMillis <= System.currentTimeMillis()) now.add(Calendar.DAY_OF_MONTH, 1)
                }
                // same day every month
                "8" -> {
                    val dayOfMonth = now[Calendar.DAY_OF_MONTH]
                    // Inside also, now still names the old reminder calendar, so keepClock copies
                    // the old clock onto the new date before the assignment.
                    now = nextDayOfMonth(Calendar.getInstance()[Calendar.YEAR], dayOfMonth).also { keepClock(now, it) }
                }
                // same date every year
                "9" -> {
                    // The year comes from the stored reminder plus one, not from the current year.
                    val year = now[Calendar.YEAR] + 1
                    val month = now[Calendar.MONTH]
                    val day = now[Calendar.DAY_OF_MONTH]
                    now = nextYearlyDate(year, month, day).also { keepClock(now, it) }
                }
                // comma-separated weekdays
                else -> {
                    // Today's date goes onto the old timestamp before stepping forward by whole
                    // days.
                    now[Calendar.YEAR] = Calendar.getInstance()[Calendar.YEAR]
                    now[Calendar.MONTH] = Calendar.getInstance()[Calendar.MONTH]
                    now[Calendar.DAY_OF_MONTH] = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
                    var days = 0
                    val loops = loop.split(",").toTypedArray()
                    if (loops.size > 0) {
                        // Today's weekday as a code from 1 (Monday) to 7 (Sunday).
                        val day = toWeekCode(now[Calendar.DAY_OF_WEEK]).toInt()
                        // Takes the first code above today's weekday code. With "2,5" and day 3
                        // this gives 5 - 3 = 2 days. The first match is the nearest only if codes
                        // are in ascending order.
                        days = loops.firstOrNull {
                            it.toInt() > day
                        }?.toInt()?.minus(day) ?: 0
                        if (0 == days) {
                            // Wraps into next week. With "2,5" and today 6, no code is above 6, so
                            // days = 7 - 6 + 2 = 3, a Tuesday. If today's code is the only match,
                            // as with "3" on day 3, this gives 7, the same weekday next week.
                            days = 7 - day + loops[0].toInt()
                        }
                    }
                    now.add(Calendar.DAY_OF_MONTH, days)
                }
            }
        }
        return now.timeInMillis
    }

    /**
     * Starts from the current moment and always moves at least one month ahead. Months that
     * getMaxDayOfMonth reports as shorter than day are skipped until one fits.
     */
    private fun nextDayOfMonth(year: Int, day: Int): Calendar {
        val now = Calendar.getInstance()
        now[Calendar.YEAR] = year
        while (true) {
            now.add(Calendar.MONTH, 1)
            val max = DateUtils2.getMaxDayOfMonth(year, now[Calendar.MONTH])
            if (day <= max) {
                now.set(Calendar.DAY_OF_MONTH, day)
                break
            }
            if (now[Calendar.MONTH] == 12) {
                return nextDayOfMonth(year + 1, day)
            }
        }
        return now
    }

    /**
     * Only the time-of-day fields are copied, so the target keeps its own date.
     */
    private fun keepClock(from: Calendar, to: Calendar) {
        to[Calendar.HOUR_OF_DAY] = from[Calendar.HOUR_OF_DAY]
        to[Calendar.MINUTE] = from[Calendar.MINUTE]
        to[Calendar.SECOND] = from[Calendar.SECOND]
        to[Calendar.MILLISECOND] = from[Calendar.MILLISECOND]
    }

    private fun nextYearlyDate(year: Int, month: Int, day: Int): Calendar {
        val now = Calendar.getInstance()
        now[Calendar.YEAR] = year
        now[Calendar.MONTH] = month
        val max = DateUtils2.getMaxDayOfMonth(year, month)
        if (day > max) {
            // Years whose month is too short for day are skipped by recursion until one fits.
            return nextYearlyDate(year + 1, month, day)
        }
        now[Calendar.DAY_OF_MONTH] = day
        return now
    }

    fun formatTime(timeStamp: Long, is24Hour: Boolean): String {
        val timeRemind = Calendar.getInstance()
        timeRemind.timeInMillis = timeStamp
        val hour24 = timeRemind[Calendar.HOUR_OF_DAY]
        // Calendar.HOUR runs 0 to 11, so noon and midnight show as "00" in the 12-hour form.
        val hour12 = timeRemind[Calendar.HOUR]
        val minute = timeRemind[Calendar.MINUTE]
        val timeRemindStr: String
        // The period label is asked for with seconds, not milliseconds.
        val timePeriod = PaceFormatter.getTimePeriodLabel(timeStamp / 1000)
        timeRemindStr = if (is24Hour) {
            StringBuilder().append(padTwoDigits(hour24)).append(":").append(padTwoDigits(minute)).toString()
        } else {
            StringBuilder().append(timePeriod).append(padTwoDigits(hour12)).append(":").append(padTwoDigits(minute)).toString()
        }
        return timeRemindStr
    }

    fun formatDateTime(context: Context, timeStamp: Long, is24Hour: Boolean): String {
        val timeRemind = Calendar.getInstance()
        timeRemind.timeInMillis = timeStamp
        val hour24 = timeRemind[Calendar.HOUR_OF_DAY]
        val hour12 = timeRemind[Calendar.HOUR]
        val minute = timeRemind[Calendar.MINUTE]
        val seconds = timeStamp / 1000
        val timePeriod = PaceFormatter.getTimePeriodLabel(seconds)
        var timeRemindStr = if (is24Hour) {
            StringBuilder().append(padTwoDigits(hour24)).append(":").append(padTwoDigits(minute)).toString()
        } else {
            StringBuilder().append(timePeriod).append(padTwoDigits(hour12)).append(":").append(padTwoDigits(minute)).toString()
        }
        // The date part comes from Android DateUtils with year and abbreviated fields, then a
        // space, then the clock text built above.
        timeRemindStr = DateUtils.formatDateTime(
            context,
            timeStamp,
            DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL
        ) + " " + timeRemindStr
        return timeRemindStr
    }

    fun formatWeekDays(context: Context, loops: List<String>): String {
        val weeks = context.resources.getStringArray(R.array.date_week_simple1)
        val label = StringBuilder()
        loops.forEach {
            // Code c maps to weeks[c - 1], so ["1", "3"] gives weeks[0] + "/" + weeks[2].
            label.append(weeks[it.toInt() - 1])
            label.append("/")
        }
        // Drops the trailing slash; loops must be non-empty for there to be a character to remove.
        label.deleteCharAt(label.toString().length - 1)
        return label.toString()
    }

    fun formatStartWeek(mindItem: EventReMinderItem): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = mindItem.startDateLong
        // Gives the weekday code of the item's start date.
        return toWeekCode(cal[Calendar.DAY_OF_WEEK])
    }

    private fun padTwoDigits(v: Int): String {
        return if (v < 10) {
            "0$v"
        } else {
            v.toString()
        }
    }

    private fun weekBit(pos: Int): Int {
        // The addition binds before shl, so this is 1 shl (pos + 4); code 1 gives 32 and code 7
        // gives 2048.
        return 1 shl pos + 4
    }

    fun toWeekBits(loop: String): Int {
        var bit = 0
        if (loop.contains(",")) {
            val days = loop.split(",").toTypedArray()
            days.forEach {
                // "1,3" gives 32 or 128 = 160.
                bit = bit or weekBit(it.toInt())
            }
        } else {
            if (loop == "0") {
                // "0" sets the bits for codes 1 to 7, bits 5 to 11, which is 4064.
                bit = bit or weekBit(1) or 
                        weekBit(2) or 
                        weekBit(3) or 
                        weekBit(4) or 
                        weekBit(5) or 
                        weekBit(6) or 
                        weekBit(7)
            } else {
                bit = bit or weekBit(loop.toInt())
            }
        }
        return bit
    }

    /**
     * 格式化星期，转换成weeks对应的数字
     */
    fun toWeekCode(dayOfWeek: Int): String {
        // Calendar numbers Sunday 1 to Saturday 7; this shifts them so Monday is "1" and Sunday is
        // "7". Any other value gives "1".
        return when (dayOfWeek) {
            2 -> "1"
            3 -> "2"
            4 -> "3"
            5 -> "4"
            6 -> "5"
            7 -> "6"
            1 -> "7"
            else -> "1"
        }
    }

    /**
     * 格式化星期，转换成weeks对应的数字
     */
    fun toCalendarWeekday(loop: String): Int {
        when (loop) {
            "1" -> {
                return Calendar.MONDAY
            }
            "2" -> {
                return Calendar.TUESDAY
            }
            "3" -> {
                return Calendar.WEDNESDAY
            }
            "4" -> {
                return Calendar.THURSDAY
            }
            "5" -> {
                return Calendar.FRIDAY
            }
            "6" -> {
                return Calendar.SATURDAY
            }
            "7" -> {
                return Calendar.SUNDAY
            }
        }
        // Any string other than "1" to "7" also maps to Sunday.
        return Calendar.SUNDAY
    }
}
