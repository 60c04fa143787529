/*
 * Builds a WorldTime record for one time zone entry. The record holds the city data, the raw
 * offset, and the daylight-saving state, and when DST applies it also holds the next transition
 * time and the DST shift in minutes. Android O and later read java.time zone rules. Older versions
 * use the ThreeTen backport with the same steps.
 */
package com.xiaomi.wearable.common.util

import android.os.Build
import com.xiaomi.common.worldclock.TimeZoneItem
import com.xiaomi.hm.health.bt.profile.worldclock.WorldTime
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object WorldClockUtils {
    @JvmStatic
    fun toWorldTime(timeZoneItem: TimeZoneItem, index: Int) = WorldTime().also {
        it.city = timeZoneItem.name
        it.cityCode = timeZoneItem.cityId
        it.country = timeZoneItem.country
        val timeZone = TimeZone.getTimeZone(timeZoneItem.zoneId)
        // rawOffset is the standard offset in milliseconds and leaves out daylight saving.
        it.timeZone = timeZone.rawOffset
        it.index = index
        // daylightState is 0 when the zone has no DST, 1 when DST is active now, and 2 when the
        // zone uses DST but it is not active.
        if (!timeZone.useDaylightTime()) {
            it.daylightState = 0
        } else {
            val inDaylight = timeZone.inDaylightTime(Date())
            it.daylightState = if (inDaylight) 1 else 2
            val second: Long
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val zoneId = timeZone.toZoneId()
                val rules = zoneId.rules
                val transition = rules.nextTransition(java.time.Instant.now())
                // Local time just before the next transition, placed in this zone and given as
                // epoch seconds.
                it.offsetTransitionDateTime = transition.dateTimeBefore.atZone(timeZone.toZoneId()).toEpochSecond()
                // While in DST the shift comes from the transition that started it; otherwise it
                // comes from the next one.
                second = if (inDaylight) {
                    rules.previousTransition(java.time.Instant.now()).duration.seconds
                } else {
                    rules.nextTransition(java.time.Instant.now()).duration.seconds
                }
            } else {
                val threeTenZoneId = org.threeten.bp.ZoneId.of(timeZone.id)
                val zonedDateTime = org.threeten.bp.ZonedDateTime.ofInstant(org.threeten.bp.Instant.now(), threeTenZoneId)
                val zoneRules = zonedDateTime.zone.rules
                val transition = zoneRules.nextTransition(zonedDateTime.toInstant())
                it.offsetTransitionDateTime = transition.dateTimeBefore.atZone(threeTenZoneId).toEpochSecond()
                second = if (inDaylight) {
                    zonedDateTime.zone.rules.previousTransition(org.threeten.bp.Instant.now()).duration.seconds
                } else {
                    zonedDateTime.zone.rules.nextTransition(org.threeten.bp.Instant.now()).duration.seconds
                }
            }
            // Seconds to minutes, e.g. a 3600-second shift gives 60.
            it.daylightDuration = (second / 60).toInt()
        }
    }
}
