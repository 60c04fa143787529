/*
 * Maps integer workout-type codes to a fixed set of singleton objects, each holding a name and a
 * code; fromType is the only lookup from code to object.
 */
package unnamed

import kotlin.jvm.JvmStatic

/**
 * Codes 0 to 4 are the known kinds; Unknown carries -1 and is also what fromType returns for any
 * code it does not match.
 */
sealed class CoachingWorkoutType(internal val name: String, val type: Int) {

    object Interval : CoachingWorkoutType("Interval", 0)
    object HR : CoachingWorkoutType("HR", 1)

    object Custom : CoachingWorkoutType("Custom", 2)

    object CrossFitAddScoreOff: CoachingWorkoutType("CrossFitAddScoreOff", 3)

    object CrossFitAddScoreOn: CoachingWorkoutType("CrossFitAddScoreOn", 4)

    object Unknown : CoachingWorkoutType("Unknown", -1)

    override fun toString(): String {
        return "CoachingWorkoutType(name='$name', type='$type')"
    }

    companion object {

        @JvmStatic
        fun fromType(type: Int): CoachingWorkoutType {
            // For example, fromType(3) gives CrossFitAddScoreOff, while fromType(5) or
            // fromType(-1) both give Unknown.
            return when (type) {
                Interval.type -> Interval
                HR.type -> HR
                Custom.type -> Custom
                CrossFitAddScoreOff.type -> CrossFitAddScoreOff
                CrossFitAddScoreOn.type -> CrossFitAddScoreOn
                else -> Unknown
            }
        }

    }

}
