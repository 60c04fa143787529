/*
 * Maps one-byte menstruation status codes to enum constants.
 */
package com.xiaomi.hm.health.bt.profile.menstruation

/**
 * 0x00 ： 无记录
 * 0x01 ： 生理期中
 * 0x02 ： 非生理期中
 */
enum class MenstruationState(val value:Byte) {
    NO_RECORD(0x00.toByte()),
    IN_PERIOD(0x01.toByte()),
    NOT_IN_PERIOD(0x02.toByte()),
    ;

    companion object {
        @JvmStatic
        fun fromValue(value: Byte): MenstruationState? {
            // Linear scan over the constants; an unlisted byte such as 0x03 returns null.
            for (iterableState in values()) {
                if (iterableState.value == value) return iterableState
            }
            return null
        }
    }
}
