/*
 * Small helpers that read colors and strings from the application instance, round doubles and
 * match whole strings against a regex.
 */
package com.xiaomi.wearable.common.util

import com.xiaomi.wearable.app.WearableApplication
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object CommonUtils {
    @JvmStatic
    fun prefixWithDash(did: String) = "-$did"

    /**
     * Rounds to three decimals, e.g. 1.23456 formats as "1.235" and parses back to 1.235.
     */
    fun formatDouble(value: Double): Double {
        // fixed symbols so the formatted text always parses back as a double
        val df = DecimalFormat("#.000", DecimalFormatSymbols(Locale.US))
        return df.format(value).toDouble()
    }

    fun getColor(id: Int): Int {
        return WearableApplication.getInstance().resources.getColor(id)
    }

    /**
     * matches() needs the whole content to match, not just a part; the pattern is compiled again
     * on every call.
     */
    fun matchesRegex(regex: String, content: String): Boolean {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(content)
        return matcher.matches()
    }

    fun getString(resId: Int): String {
        return WearableApplication.getInstance().getString(resId)
    }
}
