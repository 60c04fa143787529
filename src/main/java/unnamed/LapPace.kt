/*
 * Holds a lap distance parsed from a byte record, and records shorter than six bytes give 0.
 */
package unnamed

class LapPace private constructor(
        val distance: Int
) {


    companion object {

    }

    constructor(data: ByteArray) : this(
            if (data.size < 6) {
                0
            } else {
                data.readInt(2)
                // Only this read, the block's last expression, becomes the distance.
                data.readInt(2, 2)
            }
    )

    override fun toString(): String {
        return "LapPace(distance='$distance')"
    }

}
