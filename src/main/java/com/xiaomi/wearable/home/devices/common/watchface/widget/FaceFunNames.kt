/*
 * Reads the face_fun string array once, when this file's code is first used, and returns that same
 * array on every call.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget

import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable2.R

private const val tag = "FaceFunView"
private val faceFunNames =
    WearableApplication.getInstance().resources.getStringArray(R.array.face_fun)

fun getFaceFunNames(): Array<String> {
    return faceFunNames
}
