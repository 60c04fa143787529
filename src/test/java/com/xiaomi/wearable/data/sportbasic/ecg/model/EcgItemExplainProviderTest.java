/*
 * Checks that the ECG explain provider maps an item type and a value to an indicator. Heart-rate
 * bands set the level and advice at fixed edges, score types map to their indicator classes, and
 * an unknown type gives null.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ECG report items: each item type gets its indicator, with the level and texts its value calls for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EcgItemExplainProviderTest {

    @Test
    public void heartRateBandsPickLevelAndAdvice() {
        // The provider is a shared instance, so both tests use the same object.
        EcgItemExplainProvider provider = EcgItemExplainProvider.getInstance();
        // 54 and 55 pin the low/normal edge: 54 is still low and 55 is already normal.
        assertEquals(EcgIndicator.LEVEL_LOW, provider.getIndicator(ItemType.TYPE_HEART_RATE, 54).getLevel());
        assertEquals(EcgIndicator.LEVEL_NORMAL, provider.getIndicator(ItemType.TYPE_HEART_RATE, 55).getLevel());
        // A value of 100 falls in the high band, and the high band also carries the higher-rate
        // advice string.
        EcgIndicator high = provider.getIndicator(ItemType.TYPE_HEART_RATE, 100);
        assertEquals(EcgIndicator.LEVEL_HIGH, high.getLevel());
        assertEquals(R.string.avg_heart_rate_higher_advice, high.getAdvice());
    }

    @Test
    public void scoresMapToTheirIndicatorsAndUnknownTypesToNothing() {
        EcgItemExplainProvider provider = EcgItemExplainProvider.getInstance();
        assertTrue(provider.getIndicator(ItemType.TYPE_SCORE_B, 50) instanceof MentalStressIndicator);
        assertTrue(provider.getIndicator(ItemType.TYPE_SCORE_E, 50) instanceof HrVariabilityIndicator);
        // For score E, 70 is already high, while 50 is only used above to check the indicator
        // class.
        assertEquals(EcgIndicator.LEVEL_HIGH, provider.getIndicator(ItemType.TYPE_SCORE_E, 70).getLevel());
        // Type 0 matches no item type, so the provider returns no indicator instead of a default
        // one.
        assertNull(provider.getIndicator(0, 50));
    }
}
