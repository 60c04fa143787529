/*
 * Holds a two-byte field as an Int, decoding from offset 0 and encoding back to two bytes.
 */
package com.normezo.bluetooth.profile.channel.module.binary.struct

import androidx.annotation.Keep
import unnamed.ByteUtils2 as ByteUtils
import unnamed.ByteUtils2 as GattUtils

@Keep
class UInt16 @JvmOverloads constructor(value: Int = 0) : BaseType<Int>() {

    init {
        // Round-trips the argument through two bytes, so value keeps only what those bytes carry
        // back.
        this.decode(ByteUtils.numberToBytes(value, 2))
    }

    override fun decode(data: ByteArray) {
        value = GattUtils.readInt(data, 0, 2)
    }

    override fun ensureValue(): Int = value ?: 0

    override fun toBytes(): ByteArray =
        ByteUtils.numberToBytes(ensureValue(), 2)

}
