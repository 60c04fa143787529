/*
 * Holds a one-byte field as an Int, read from offset 0 and written back as a single byte.
 */
package com.normezo.bluetooth.profile.channel.module.binary.struct

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic
import unnamed.ByteUtils2 as ByteUtils
import unnamed.ByteUtils2 as GattUtils

@Keep
class UInt8 @JvmOverloads constructor(value: Int = 0) : BaseType<Int>() {

    init {
        // Only one byte of the argument survives this round-trip into value.
        this.decode(ByteUtils.numberToBytes(value, 1))
    }

    override fun decode(data: ByteArray) {
        value = GattUtils.readInt(data, 0, 1)
    }

    override fun ensureValue(): Int = value ?: 0

    override fun toBytes(): ByteArray =
        ByteUtils.numberToBytes(ensureValue(), 1)

    companion object {
        // Reads a lone byte the same way decode does, without building a UInt8.
        @JvmStatic
        fun toInt(byte: Byte): Int = GattUtils.readInt(byteArrayOf(byte), 0, 1)
    }
}
