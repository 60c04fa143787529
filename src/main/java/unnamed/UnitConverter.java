/*
 * Converts a value between numeric unit codes. It divides by the source code's scale factor,
 * multiplies by the target code's factor, and rounds half-up to the target's decimal places. Codes
 * absent from the maps use a factor of 1.0 and two places.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class UnitConverter {
    @NotNull
    public static final Map<Integer, Float> scaleFactors = MapsKt.mapOf(TuplesKt.to(0, 1.0F), TuplesKt.to(16, 2.0F), TuplesKt.to(1, 2.20462F), TuplesKt.to(17, 0.15747304F), TuplesKt.to(2, 1000.0F), TuplesKt.to(3, 35.27396F));
    @NotNull
    public static final Map<Integer, Integer> decimalPlaces = MapsKt.mapOf(TuplesKt.to(0, 2), TuplesKt.to(16, 2), TuplesKt.to(1, 2), TuplesKt.to(17, 2));

    public static final float convert(float value, int fromUnit, int toUnit) {
        // For example, converting 10 from code 0 to code 1 gives 10 / 1.0 * 2.20462 = 22.0462,
        // which rounds to 22.05.
        float baseValue = value / getScaleFactor(fromUnit) * getScaleFactor(toUnit);
        Integer places = decimalPlaces.get(toUnit);
        int scale = places != null ? places.intValue() : 2;
        return roundTo(baseValue, scale);
    }

    public static final float getScaleFactor(int unitCode) {
        Float factor = scaleFactors.get(unitCode);
        return factor != null ? factor.floatValue() : 1.0F;
    }

    public static final float roundTo(float value, int scale) {
        BigDecimal decimal = new BigDecimal((double)value);
        // Mode 4 is ROUND_HALF_UP. The BigDecimal holds the float's exact binary value, so a float
        // stored just below a half rounds down.
        BigDecimal scaled = decimal.setScale(scale, 4);
        return scaled.floatValue();
    }
}
