/*
 * A data class, so equality, copying and toString cover only the eight constructor values, not
 * stage.
 */
package unnamed

/**
 * One record of a scale's long-format advert, as WeightAdvParser decodes it: the flags, the
 * divisor flag of the weight (0: kg/200, else /100), the time, BMI, weight, unit, status and user.
 * The stage is the measuring stage the flags carry in bits 1-2 (1: weighing).
 */
data class MeasureData(val flag: Int, val weight2Kg: Int, val time: Long, val bmi: Int, val weight: Float,
                       val unit: Int, val status: Int, val userId: Long) {
    /**
     * Computed on each read: flag 6 gives (6 shr 1) and 3 = 3, and flag 2 gives 1.
     */
    val stage: Int
        get() = (flag shr 1) and 0x3
}
