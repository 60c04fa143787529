/*
 * Decodes a weight-scale advertisement payload into WeightData: weight and unit, the measurement
 * time, impedance, and status flags from bytes 0-1. The stable and disconnect arguments are passed
 * through unchanged, while the payload's own stable bit is stored separately through
 * setStableFlag.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

public class WeightProfile extends NativeLibraryBase {
    public static UUID BODY_COMPOSITION_SERVICE = ByteUtils2.parseUuid("181B");

    public static WeightData parseWeightAdvData(byte[] data, boolean stable, boolean disconnect) {
        Logger2.warn("BaseProfile", "value = " + ByteUtils2.toHexString(data));
        // At least 13 bytes are required, because the weight occupies bytes 11-12.
        if (data == null || data.length < 13) {
            Logger2.debug("BaseProfile", "measurement value is wrong!!!");
            return null;
        }

        int unit;
        // The weight is a little-endian 16-bit raw value, e.g. bytes D0 07 give 2000.
        float value = ((data[11] & 0xFF) | (data[12] & 0xFF) << 8);
        boolean measure_fault = ((data[1] & 0x20) != 0);
        boolean isAbnormal = ((data[1] & 0x80) != 0);
        boolean is_stable = ((data[0] & 0x04) != 0);
        Logger2.debug("BaseProfile", "measure is overload = " + (value == 0XFFF0));
        if (value == 0XFFF0) {
            // 0xFFF0 表示超重
            unit = 0;
            measure_fault = false;
        } else if (((data[1] & (0b1 << 6)) >> 6) == 1) {
            unit = 16;
            value = value / 100.0f;
        } else {
            if ((data[0] & 0b1) == 1) {
                value = value / 100.0f;
                unit = 1;
            } else {
                value = value / 200.0f;
                unit = 0;
            }
        }

        Calendar calendar = new GregorianCalendar();
        calendar.clear();
        // The year is little-endian in bytes 2-3, and the month is stored starting from 1, hence
        // the -1. Because of clear, milliseconds stay at zero, and the time is taken in the
        // default zone.
        int dateYear = (data[2] & 0xff) | (data[3] & 0xff) << 8;
        calendar.set(Calendar.YEAR, dateYear);
        calendar.set(Calendar.MONTH, data[4] - 1);
        calendar.set(Calendar.DAY_OF_MONTH, data[5]);
        calendar.set(Calendar.HOUR_OF_DAY, data[6]);
        calendar.set(Calendar.MINUTE, data[7]);
        calendar.set(Calendar.SECOND, data[8]);

        //bia
        int bia = (data[9] & 0xFF) | (data[10] & 0xFF) << 8;

        // Bit 1 of byte 1 marks whether an impedance reading is present, but bia is stored either
        // way.
        boolean hasBia = ((data[1] & 0b10) != 0);

        WeightData weightData = new WeightData(unit,
                value, calendar.getTimeInMillis(), measure_fault, stable, disconnect, isAbnormal);
        weightData.setStableFlag(is_stable);
        weightData.setImpedance(bia);
        weightData.setBodyFlag(hasBia);
        Logger2.debug("BaseProfile", "WeightAdvData:" + weightData);
        return weightData;
    }
}
