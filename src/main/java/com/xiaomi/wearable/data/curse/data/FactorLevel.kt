/*
 * Four singleton levels, so `when` over them needs no `else`.
 */
package com.xiaomi.wearable.data.curse.data

sealed class FactorLevel {
    object None : FactorLevel()
    object Lite : FactorLevel()
    object Mid : FactorLevel()
    object Bad : FactorLevel()

}
