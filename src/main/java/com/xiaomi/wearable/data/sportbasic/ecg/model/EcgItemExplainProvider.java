/*
 * Maps an ECG item type code to its indicator object through one eagerly created provider.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.model;

/**
 * Gives the indicator for an ECG item type (see {@link ItemType}): heart rate, then scores B to E
 * for mental stress, physical fatigue, excitability and heart rate variability, the order in
 * which the single report binds them. Each indicator is the shared instance of its class with the
 * value and level just set. An unknown type gives null.
 */
public class EcgItemExplainProvider {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final EcgItemExplainProvider INSTANCE = new EcgItemExplainProvider();

    public static EcgItemExplainProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The value is handed unchanged to the obtain factory of the chosen indicator. Callers must
     * check for null, because any type outside the five cases falls to the default branch.
     */
    public EcgIndicator getIndicator(int type, long value) {
        switch (type) {
            case ItemType.TYPE_HEART_RATE:
                return AvgHeartRateIndicator.obtain(value);
            case ItemType.TYPE_SCORE_B:
                return MentalStressIndicator.obtain(value);
            case ItemType.TYPE_SCORE_C:
                return PhysicalFatigueIndicator.obtain(value);
            case ItemType.TYPE_SCORE_D:
                return ExcitabilityIndicator.obtain(value);
            case ItemType.TYPE_SCORE_E:
                return HrVariabilityIndicator.obtain(value);
            default:
                return null;
        }
    }
}
