/*
 * Finds the region entry whose "+dialCode" or country name equals the given text.
 */
package com.xiaomi.passport.ui.internal

import android.content.Context
import android.text.TextUtils

fun findEntry(context: Context, number: String?): RegionData.RegionEntry? {
    // Null or empty input returns null without loading any regions.
    if (TextUtils.isEmpty(number)) {
        return null
    }
    val sortedRegions = RegionData.sorted_regions(context)
    val entries = sortedRegions.filter { it.formatWithPlus() == number || it.countryName == number }
    // First match in sorted order, or null when nothing matches.
    return entries.getOrNull(0)
}

fun RegionData.RegionEntry.formatWithPlus() = "+$dialCode"
