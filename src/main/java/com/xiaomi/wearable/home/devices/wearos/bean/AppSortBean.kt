package com.xiaomi.wearable.home.devices.wearos.bean

import base.wear.protocol.data.app.AppData

/**
 * Pairs a watch app with its icon string; the icon may be null.
 */
data class AppSortBean(var app: AppData.App, var icon: String?)
