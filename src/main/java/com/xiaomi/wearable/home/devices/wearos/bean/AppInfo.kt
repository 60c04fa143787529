/*
 * Holds one app's label, icon, package name and notification importance, orders apps by importance
 * then label, and packs importance and package name into an AppNotificationConfig.
 */
package com.xiaomi.wearable.home.devices.wearos.bean

import android.graphics.drawable.Drawable
import com.google.android.clockwork.companion.partnerapi.AppNotificationConfig

class AppInfo : Comparable<AppInfo> {
    var label = ""
    var icon: Drawable? = null
    var packageName = ""

    // 2 means notifications are enabled, 1 means disabled
    var importance = 1

    /**
     * Lower importance sorts first, so disabled apps (1) come before enabled ones (2). At equal
     * importance, an empty label sorts before any non-empty one, and two empty labels tie.
     */
    override fun compareTo(other: AppInfo): Int {
        return when {
            importance != other.importance -> importance - other.importance
            label.isEmpty() && other.label.isEmpty() -> 0
            label.isEmpty() -> -1
            other.label.isEmpty() -> 1
            else -> {
                LabelCollator.getInstance().compare(label, other.label)
            }
        }
    }

    val isEnabled: Boolean
        get() = importance == 2

    fun toNotificationConfig(): AppNotificationConfig {
        return AppNotificationConfig.f()
            .a(importance)
            .b(packageName)
            .a()
    }
}
