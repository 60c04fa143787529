/*
 * Holds fixed lists of type-signature strings built from the string forms of ChannelDataType, plus
 * a membership check over such lists. Each getter returns the stored ArrayList itself, not a copy.
 * Any caller that adds or removes entries therefore changes what every later caller of that getter
 * sees.
 */
package unnamed

import android.text.TextUtils

class CommandIdLists {
    companion object {
        /**
         * The leading empty string makes each plus a String concatenation, so the single entry is
         * three INT_16 string forms joined with no separator.
         */
        private val tripleInt16Keys = arrayListOf(
            "" + ChannelDataType.INT_16 + ChannelDataType.INT_16 + ChannelDataType.INT_16
        )

        private val int16Keys = arrayListOf(ChannelDataType.INT_16.toString())

        /**
         * These are two separate entries, so contains matches either the INT_16 or the INT_32
         * string form on its own.
         */
        private val int16AndInt32Keys = arrayListOf(
            ChannelDataType.INT_16.toString(), ChannelDataType.INT_32.toString()
        )

        private val int8Keys = arrayListOf(ChannelDataType.INT_8.toString())

        private val tripleInt16Commands = arrayListOf(
            "" + ChannelDataType.INT_16 + ChannelDataType.INT_16 + ChannelDataType.INT_16
        )

        private val int8Commands = arrayListOf(ChannelDataType.INT_8.toString())

        private val tripleInt16Codes = arrayListOf(
            "" + ChannelDataType.INT_16 + ChannelDataType.INT_16 + ChannelDataType.INT_16
        )

        private val tripleInt32Codes = arrayListOf(
            "" + ChannelDataType.INT_32 + ChannelDataType.INT_32 + ChannelDataType.INT_32
        )

        private val int8Codes = arrayListOf(ChannelDataType.INT_8.toString())

        private val int16Codes = arrayListOf(ChannelDataType.INT_16.toString())

        private val tripleInt16Tags = arrayListOf(
            "" + ChannelDataType.INT_16 + ChannelDataType.INT_16 + ChannelDataType.INT_16
        )

        @JvmStatic
        fun getInt8Commands(): ArrayList<String> = int8Commands

        @JvmStatic
        fun contains(configs: List<String>, config: String): Boolean {
            for (i in configs) {
                if (TextUtils.equals(i, config)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic

        fun getInt16AndInt32Keys(): ArrayList<String> = int16AndInt32Keys

        @JvmStatic

        fun getTripleInt16Codes(): ArrayList<String> = tripleInt16Codes

        @JvmStatic

        fun getTripleInt16Keys(): ArrayList<String> = tripleInt16Keys

        @JvmStatic

        fun getTripleInt16Commands(): ArrayList<String> = tripleInt16Commands

        @JvmStatic

        fun getInt8Codes(): ArrayList<String> = int8Codes

        @JvmStatic

        fun getInt8Keys(): ArrayList<String> = int8Keys

        @JvmStatic

        fun getInt16Keys(): ArrayList<String> = int16Keys

        @JvmStatic

        fun getInt16Codes(): ArrayList<String> = int16Codes

        @JvmStatic

        fun getTripleInt16Tags(): ArrayList<String> = tripleInt16Tags

        @JvmStatic

        fun getTripleInt32Codes(): ArrayList<String> = tripleInt32Codes
    }
}
