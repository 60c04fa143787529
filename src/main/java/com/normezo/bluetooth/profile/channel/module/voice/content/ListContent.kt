/*
 * Serializes a titled list: title bytes, a zero byte, a one-byte item count, then each item in
 * order.
 */
package com.normezo.bluetooth.profile.channel.module.voice.content

import java.io.ByteArrayOutputStream
import unnamed.NLPContent

class ListContent(private val title: String, private val items: ArrayList<Item>) : NLPContent(3) {
    override fun getBytes(): ByteArray {
        val baos = ByteArrayOutputStream()
        baos.write(title.toByteArray())
        baos.write(0)
        // ByteArrayOutputStream keeps only the low eight bits, so this field holds 0 to 255.
        baos.write(items.size)
        items.forEach {
            baos.write(it.toBytes())
        }
        return baos.toByteArray()
    }

    class Item(val name: String, val value: String, val url: String) {
        /**
         * Each string is UTF-8 encoded and ended by a zero byte, so name "A" gives 0x41 0x00.
         */
        fun toBytes(): ByteArray {
            val baos = ByteArrayOutputStream()
            baos.write(name.toByteArray())
            baos.write(0)
            baos.write(value.toByteArray())
            baos.write(0)
            baos.write(url.toByteArray())
            baos.write(0)
            return baos.toByteArray()
        }
    }
}
