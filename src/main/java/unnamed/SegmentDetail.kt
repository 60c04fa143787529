/*
 * Parses a segment record holding a sport type, a type and average and maximum heart rate, read
 * with readInt(1, n) at n from 0 to 3. Records shorter than 6 bytes get -1 for every number and
 * Unknown for sportType.
 */
package unnamed

import kotlin.jvm.JvmStatic

class SegmentDetail(data: ByteArray) {
    val type: Int
    val avgHR: Int
    val maxHR: Int
    val sportType: SportType2

    init {
        // At least 6 bytes are required even though only offsets 0 to 3 are read, so a 5-byte
        // array gets the defaults.
        if (data.size < 6) {
            sportType = SportType2.Unknown
            type = -1
            avgHR = -1
            maxHR = -1
        } else {
            sportType = SportType2.fromType(data.readInt(1, 0))
            type = data.readInt(1, 1)
            avgHR = data.readInt(1, 2)
            maxHR = data.readInt(1, 3)
        }
    }

    override fun toString(): String {
        // sportType is not included in this text.
        return "SegmentInfo(type='$type', avgHR='$avgHR', maxHR='$maxHR')"
    }

    sealed class SportType2(internal val name: String, val type: Int) {

        companion object {
            @JvmStatic
            fun fromType(i: Int): SportType2 =
                when (i) {
                    // Any code other than 0, 1 or 2 maps to Unknown, whose own type is -1.
                    Coach.type -> Coach
                    CrossFit.type -> CrossFit
                    Btwb.type -> Btwb
                    else -> Unknown
                }
        }

        object Coach : SportType2("Coach", 0)
        object CrossFit : SportType2("CrossFit", 1)
        object Btwb : SportType2("BTWB", 2)
        object Unknown : SportType2("Unknown", -1)

        override fun toString(): String {
            return "SportType(name='$name', type='$type')"
        }
    }
}
