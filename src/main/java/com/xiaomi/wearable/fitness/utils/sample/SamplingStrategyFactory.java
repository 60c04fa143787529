/*
 * A single shared factory that turns a SamplingStrategyType into a newly created strategy object
 * on every call.
 */
package com.xiaomi.wearable.fitness.utils.sample;

public class SamplingStrategyFactory {

    private static final SamplingStrategyFactory INSTANCE = new SamplingStrategyFactory();

    private SamplingStrategyFactory() {
    }

    public static SamplingStrategyFactory getInstance() {
        return INSTANCE;
    }

    public SamplingStrategy createStrategy(SamplingStrategyType type) {
        switch (type) {
            case STRATEGY_FIRST:
                return new FirstStrategy();
            case STRATEGY_LAST:
                return new LastStrategy();
            case STRATEGY_AVERAGE:
                return new AverageStrategy();
            case STRATEGY_SUM:
                return new SumStrategy();
            // STRATEGY_COMMON lands here and yields ZeroStrategy; a null type throws
            // NullPointerException at the switch.
            default:
                return new ZeroStrategy();
        }
    }
}
