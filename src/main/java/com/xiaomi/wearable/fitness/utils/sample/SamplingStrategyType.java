/*
 * Selects which SamplingStrategy the factory builds; STRATEGY_COMMON maps to ZeroStrategy.
 */
package com.xiaomi.wearable.fitness.utils.sample;

/**
 * 秒转分时，用几秒的值来算一分钟的值，使用哪种策略。
 */
public enum SamplingStrategyType {

    STRATEGY_FIRST,
    STRATEGY_LAST,
    STRATEGY_AVERAGE,
    STRATEGY_SUM,

    // 0
    STRATEGY_COMMON
}
