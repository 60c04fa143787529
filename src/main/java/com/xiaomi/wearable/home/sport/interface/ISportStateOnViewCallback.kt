/*
 * Three commands that take no arguments and return nothing, so their outcome has to be reported
 * some other way.
 */
package com.xiaomi.wearable.home.sport.`interface`

/**
 * The pause, resume and finish controls of the sport screen's heart-rate view, handled by the
 * screen that sends the request to the device.
 */
interface ISportStateOnViewCallback {
    fun pauseSport()

    fun resumeSport()

    fun finishSport()
}
