/*
 * Holds a four-byte field as a Long, read from offset 0 and written back as four bytes.
 */
package com.normezo.bluetooth.profile.channel.module.binary.struct

import androidx.annotation.Keep
import unnamed.ByteUtils2 as ByteUtils
import unnamed.ByteUtils2 as GattUtils

@Keep
class UInt32 @JvmOverloads constructor(value: Int = 0) : BaseType<Long>() {

    init {
        // The Int argument is stored through its four-byte encoding, which decode then reads back
        // as a Long.
        this.decode(ByteUtils.numberToBytes(value, 4))
    }

    override fun decode(data: ByteArray) {
        value = GattUtils.bytesToLong(data, 0, 4)
    }

    override fun ensureValue(): Long = value ?: 0L

    override fun toBytes(): ByteArray =
        GattUtils.numberToBytes(ensureValue(), 4)
}
