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
                ByteUtils.readInt(data, 2)
                ByteUtils.readInt(data, 2, 2)
            }
    )

    override fun toString(): String {
        return "LapPace(distance='$distance')"
    }

}
