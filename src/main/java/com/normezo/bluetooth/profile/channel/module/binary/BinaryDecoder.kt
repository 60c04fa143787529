/*
 * Holds OrderedField, which pairs a reflected Field with its position so message fields can be
 * sorted.
 */
package com.normezo.bluetooth.profile.channel.module.binary

import java.lang.reflect.Field

object BinaryDecoder {
    /** A field of a Layout with its place in the message. */
    class OrderedField(val field: Field, val order: Int)
}
