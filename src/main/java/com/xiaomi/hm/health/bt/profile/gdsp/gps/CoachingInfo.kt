/*
 * Decodes a coaching record from raw bytes into name, score, workout type and segment count, all
 * set once in the init block; payloads under five bytes get fixed defaults instead.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps

import unnamed.CoachingWorkoutType
import unnamed.readInt

class CoachingInfo(data: ByteArray) {

    /**
     * 名称
     */
    val name: String

    /**
     * 得分 0-999
     */
    val score: Int

    /**
     * 运动类型
     */
    val workoutType: CoachingWorkoutType

    /**
     * 总片数
     */
    val segmentCount: Int

    init {
        if (data.size >= 5) {
            //bits[0-15] 总片数
            segmentCount = data.readInt(2)

            //bits[16-27] 得分
            val bits16to27 = byteArrayOf(data[2], (data[3].toInt() and 0xf).toByte())
            // Byte 3 is shared: its low nibble extends the score to 12 bits, so raw values up to
            // 4095 can arrive and must pass validation.
            score = getValidScore(bits16to27.readInt(2))


            //第 3 字节的高 3 位：运动类型
            val bits24to31 = data.readInt(1, 3)
            // Shifting right by 5 keeps only the top three bits of byte 3, so the type code ranges
            // from 0 to 7.
            workoutType = CoachingWorkoutType.fromType(bits24to31.shr(5))

            //[32-...] 名称，遇到 0 结束
            val nameByteArray = data.copyOfRange(4, data.size)
            // The five-byte minimum guarantees at least one name byte; e.g. A, B, 0, C yields AB,
            // a leading zero yields an empty name, and no zero takes every remaining byte.
            val zeroIndex = nameByteArray.indexOfFirst { it == 0x00.toByte() }
            name = when (zeroIndex) {
                0 -> {
                    ""
                }
                -1 -> {
                    nameByteArray.toString(Charsets.UTF_8)
                }
                else -> {
                    nameByteArray.copyOfRange(0, zeroIndex).toString(Charsets.UTF_8)
                }
            }
        } else {
            name = ""
            score = -1
            workoutType = CoachingWorkoutType.Unknown
            segmentCount = 0
        }
    }

    override fun toString(): String {
        return "CoachingInfo(name='$name', score='$score', workoutType='$workoutType', segmentCount='$segmentCount')"
    }

    companion object {
        private const val DATA_COUNT_LEN = 2
        private const val DATA_MIN_LEN = 5
        private const val DATA_NAME_MIN_LIN = 1
        private const val DATA_SCORE_LEN = 2
        const val INVALID_SCORE = -1
        private const val MAX_SCORE = 999
        private const val NAME_START_INDEX = 4
        private const val SCORE_START_INDEX = 2
        private const val WORKOUT_TYPE_INDEX = 3
        private const val WORKOUT_TYPE_LEN = 1

        internal fun getValidScore(score: Int): Int {
            // Out-of-range values map to -1, the same value as INVALID_SCORE; e.g. a raw 1000
            // gives -1.
            return if (score in 0..999) score else -1
        }
    }
}
