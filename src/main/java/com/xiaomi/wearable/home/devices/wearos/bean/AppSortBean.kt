/*
 * Pairs an app name from the proto payload with an optional icon string.
 */
package com.xiaomi.wearable.home.devices.wearos.bean

import proto.payload.ProtoTypes

data class AppSortBean(var app: ProtoTypes.Name, var icon: String?)
