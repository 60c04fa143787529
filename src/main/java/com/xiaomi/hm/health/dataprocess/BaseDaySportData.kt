/*
 * Holds one day's sport record; reading sportDay before it is assigned throws.
 */
package com.xiaomi.hm.health.dataprocess

abstract class BaseDaySportData {
    lateinit var sportDay: SportDay
}
