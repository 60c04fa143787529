/*
 * Sealed class with three singleton cases, which lets a when expression over it be exhaustive.
 */
package com.xiaomi.wearable.data.curse.data

sealed class CurseFactor {
    object Hurt : CurseFactor()
    object Blood : CurseFactor()
    object Motion : CurseFactor()
}
