/*
 * Splits a timestamped six-byte sample into step frequency, step count and stride, each a two-byte
 * field read in that order at offsets 0, 2 and 4.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps

import unnamed.readInt

class TxStepMode(
    val time:Long,
    val data:ByteArray
) {

    val stepFreq:Int//步频

    val stepCount:Int//步数

    val stepStride:Int//步幅

    init {
        // Shorter data zeroes all three fields; bytes past the sixth are ignored.
        if (data.size < DATA_LEN) {
            stepFreq = 0
            stepCount = 0
            stepStride = 0
        } else {
            var bitOffset = 0
            stepFreq = data.readInt(DATA_LEN_STEP_FREQ,bitOffset)
            // Advancing the offset by each field's length keeps the three reads adjacent.
            bitOffset += DATA_LEN_STEP_FREQ
            stepCount = data.readInt(DATA_LEN_STEP_COUNT,bitOffset)
            bitOffset += DATA_LEN_STEP_COUNT
            stepStride = data.readInt(DATA_LEN_STEP_STRIDE,bitOffset)
        }
    }

    override fun toString(): String {
        return "TxStepMode(time=$time, stepCount=$stepCount, stepStride=$stepStride, stepFreq=$stepFreq)"
    }

    companion object{
        internal const val DATA_LEN = 6

        private const val DATA_LEN_STEP_FREQ = 2//步频

        private const val DATA_LEN_STEP_COUNT = 2//步数

        private const val DATA_LEN_STEP_STRIDE = 2//步幅

    }
}
