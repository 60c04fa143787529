/*
 * Generic field holder: decode fills it from bytes and toBytes writes it out; value starts as
 * null.
 */
package com.normezo.bluetooth.profile.channel.module.binary.struct

/**
 * One field of a binary channel message: its value, read from and written as its little-endian
 * bytes.
 */
abstract class BaseType<T> {
    var value: T? = null

    abstract fun decode(data: ByteArray)

    /** The value, or its zero while none is set. */
    abstract fun ensureValue(): T

    abstract fun toBytes(): ByteArray
}
