/*
 * Chainable View visibility extensions that return the view itself, plus inclusive LocalDate
 * comparisons, conversion of a date to milliseconds, and a string lookup through the application.
 * Each setter writes visibility only when it differs from the target value.
 */
package com.xiaomi.wearable.common.util

import android.view.View
import androidx.annotation.StringRes
import com.xiaomi.wearable.app.WearableApplication
import org.joda.time.LocalDate

/**
 * Uses midnight at the start of the date in the default time zone.
 */
fun LocalDate.getMills() = toDate().time

fun View.gone(): View {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
    return this
}

/**
 * The condition runs only when the view is not already GONE, so it may not be evaluated at all.
 */
inline fun View.goneIf(condition: () -> Boolean): View {
    if (visibility != View.GONE) {
        if (condition()) {
            visibility = View.GONE
        }
    }
    return this
}

inline fun getString10(@StringRes id: Int): String {
    return WearableApplication.getInstance().resources.getString(id)
}

/**
 * True when this date is the same day as the given one or later.
 */
fun LocalDate.isAfterOrEq(date: LocalDate) = isAfter(date) || isEqual(date)
fun View.invisible(): View {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
    return this
}

/**
 * As with goneIf, the condition is skipped when the view is already INVISIBLE.
 */
inline fun View.invisibleIf(condition: () -> Boolean): View {
    if (visibility != View.INVISIBLE) {
        if (condition()) {
            visibility = View.INVISIBLE
        }
    }
    return this
}

/**
 * True when this date is the same day as the given one or earlier.
 */
fun LocalDate.isBeforeOrEq(date: LocalDate) = isBefore(date) || isEqual(date)
fun View.visible(): View {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
    return this
}

/**
 * The condition is skipped when the view is already VISIBLE.
 */
inline fun View.visibleIf(condition: () -> Boolean): View {
    if (visibility != View.VISIBLE) {
        if (condition()) {
            visibility = View.VISIBLE
        }
    }
    return this
}
