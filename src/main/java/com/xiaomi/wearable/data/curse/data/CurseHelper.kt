/*
 * Maps menstrual-record factors and levels to colors, localized names and level codes. Indexes and
 * view ids come in, and `CurseFactor` values, `FactorLevel` values or `LEVEL_*` integers go out.
 * String lookups use the application's resources, which are read once when this file's top-level
 * properties are first initialized.
 */
@file:JvmName("CurseHelper")

package com.xiaomi.wearable.data.curse.data

import androidx.annotation.IdRes
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable2.R

private val resources = WearableApplication.getInstance().resources
const val LEVEL_NONE = 0
const val LEVEL_MID = 1
const val LEVEL_BAD = 2
const val MAX_ALPHA = 0xff

// ARGB color of a factor at the given level
fun getColor(level: FactorLevel, factor: CurseFactor) = when(factor) {
    is CurseFactor.Blood -> when (level) {
        FactorLevel.None, FactorLevel.Lite -> 0xFFFFC7D4
        FactorLevel.Mid -> 0xFFFF7891
        FactorLevel.Bad -> 0xFFE01C3B
    }
    is CurseFactor.Hurt -> when(level) {
        FactorLevel.None, FactorLevel.Lite -> 0xFFB6E1FF
        FactorLevel.Mid -> 0xFF3AAEFF
        FactorLevel.Bad -> 0xFF1564D8
    }
    is CurseFactor.Motion -> when(level) {
        FactorLevel.None, FactorLevel.Lite -> 0xFF7DF0B4
        FactorLevel.Mid -> 0xFF00D1A0
        FactorLevel.Bad -> 0xFF009598
    }
}.toInt()

/**
 * Index 1 gives Blood and 2 gives Motion; 0, negatives and anything else fall through to Hurt.
 */
fun factorFromIndex(index: Int) = when (index) {
    1 -> CurseFactor.Blood
    2 -> CurseFactor.Motion
    else -> CurseFactor.Hurt
}

fun getFactorName(factor: CurseFactor) = resources.getString(
    when(factor) {
        CurseFactor.Hurt -> R.string.curse_hurt
        CurseFactor.Blood -> R.string.curse_blood
        CurseFactor.Motion -> R.string.curse_motion
    }
)

/**
 * Returns the Int constants rather than `FactorLevel`, so any unknown id counts as `LEVEL_NONE`.
 */
fun levelFromResId(@IdRes resId: Int) = when (resId) {
    R.id.bad -> LEVEL_BAD
    R.id.middle -> LEVEL_MID
    else -> LEVEL_NONE
}

/**
 * Index 0 gives Lite, but -1 or 3 give None.
 */
fun levelFromIndex(index: Int) = when(index) {
    1 -> FactorLevel.Mid
    2 -> FactorLevel.Bad
    0 -> FactorLevel.Lite
    else -> FactorLevel.None
}
