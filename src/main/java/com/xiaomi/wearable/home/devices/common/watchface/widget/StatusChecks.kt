/*
 * Returns true for every Status except LOADING and DONE.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget

fun isNotLoadingOrDone(status: Status): Boolean {
    return status != Status.LOADING && status != Status.DONE
}
