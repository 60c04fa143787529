/*
 * Models a fixed set of workout kinds as singleton variants, each pairing a name with an integer
 * code, and maps codes back to variants.
 */
package unnamed

sealed class CrossFitType(
    val name: String,
    val type: Int
) {

    override fun toString(): String {
        return "CrossFitType(name='$name', type='$type')"
    }

    object Amrap: CrossFitType("Amrap", 1)

    object Emom: CrossFitType("Emom", 2)

    object ForTime: CrossFitType("ForTime", 3)

    object Unknown: CrossFitType("Unknown", -1)

    companion object {
        @JvmStatic
        fun fromType(type: Int): CrossFitType {
            // Each branch compares against a variant's own code: fromType(2) gives Emom, and any
            // unlisted code such as 0 gives Unknown.
            return when (type) {
                Amrap.type -> {
                    Amrap
                }
                Emom.type -> {
                    Emom
                }
                ForTime.type -> {
                    ForTime
                }
                else -> {
                    Unknown
                }
            }
        }
    }
}
