/*
 * Holds a battery snapshot and decodes it from a byte payload. parse reads a flags byte and a
 * level byte, then up to four optional fields in a fixed order, each present only when its flag
 * bit is set, moving an offset past each one. isFullyCharged and isCharging take their answer
 * either from status or from dcStatus combined with level, and toString formats every field for
 * logging.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;

public final class BatteryInfo {

    public int level;
    public Calendar lastCharge;
    public Calendar lastChargeFull;
    public int lastChargeLevel;
    public int charges;
    public int status;
    /**
     * Stays -1 unless parse finds flag bit 0 set, so an unset value never matches the dcStatus
     * branches of isFullyCharged or isCharging.
     */
    public int dcStatus;

    public BatteryInfo() {
        this(0, null, 0, 0);
    }

    /**
     * When lastCharge is null, it and lastChargeFull refer to the same placeholder Calendar
     * instance, so changing one in place changes the other; a passed calendar leaves
     * lastChargeFull on its own placeholder.
     */
    public BatteryInfo(int level, Calendar lastCharge, int charges, int status) {
        this.lastCharge = null;
        this.lastChargeFull = null;
        this.dcStatus = -1;
        Calendar defaultCal = Calendar.getInstance();
        // clear() drops the current time first, so the placeholder carries only the year, month
        // and day set below, at midnight.
        defaultCal.clear();
        defaultCal.set(Calendar.YEAR, 1970);
        defaultCal.set(Calendar.MONTH, Calendar.FEBRUARY);
        defaultCal.set(Calendar.DATE,  1);
        this.level = level;
        if (lastCharge == null)
            lastCharge = defaultCal;
        this.lastCharge = lastCharge;
        this.charges = charges;
        this.status = status;
        lastChargeFull = defaultCal;
    }

    @Nullable
    public static BatteryInfo parse(byte[] bytes) {
        boolean hasLastChargeLevel;
        // Flags and level are mandatory, so anything shorter than two bytes yields null rather
        // than a partial object.
        if (bytes == null || bytes.length < 2) {
            return null;
        }
        BatteryInfo info = new BatteryInfo();
        byte flags = bytes[0];
        // The level is stored as the signed byte value, while lastChargeLevel below is masked to
        // 0..255.
        byte level = bytes[1];

        info.setLevel(level);
        boolean hasDcStatus = ((flags >> 0) & 1) == 1;
        boolean hasLastChargeFull = ((flags >> 1) & 1) == 1;
        boolean hasLastCharge = ((flags >> 2) & 1) == 1;

        if (((flags >> 3) & 1) == 1) {
            hasLastChargeLevel = true;
        } else {
            hasLastChargeLevel = false;
        }
        // Fields follow at a running offset: with flags 0x0F, dcStatus is byte 2, the two 8-byte
        // times span bytes 3..10 and 11..18, and the last charge level is byte 19, so 20 bytes are
        // read; with flags 0x04 the last-charge time starts at byte 2.
        int offset = 2;
        if (hasDcStatus) {
            info.setDcStatus(bytes[2]);
            offset = 3;
        }
        if (hasLastChargeFull) {
            int end = 8 + offset;
            // Arrays.copyOfRange pads with zeros when end passes the array length, so a short
            // payload still gives eight bytes here.
            info.setLastChargeFull(CalendarKt.toCalendar(Arrays.copyOfRange(bytes, offset, end)));
            offset = end;
        }
        if (hasLastCharge) {
            int end = 8 + offset;
            info.setLastCharge(CalendarKt.toCalendar(Arrays.copyOfRange(bytes, offset, end)));
            offset = end;
        }
        if (hasLastChargeLevel) {
            info.setLastChargeLevel(bytes[offset] & 255);
        }
        return info;
    }

    public final Calendar getLastCharge() {
        return this.lastCharge;
    }

    public final void setDcStatus(int i) {
        this.dcStatus = i;
    }

    public final void setLastCharge(Calendar calendar) {
        this.lastCharge = calendar;
    }

    public final Calendar getLastChargeFull() {
        return this.lastChargeFull;
    }

    public final void setLastChargeLevel(int i) {
        this.lastChargeLevel = i;
    }

    public final int getLastChargeLevel() {
        return this.lastChargeLevel;
    }

    public final void setLevel(int i) {
        this.level = i;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLastChargeFull(Calendar  calendar) {
        this.lastChargeFull = calendar;
    }

    /**
     * Full when status is 3, or when dcStatus is 1 and level is exactly 100; with dcStatus 1,
     * isCharging takes any level below 100.
     */
    public final boolean isFullyCharged() {
        return this.status == 3 || (this.dcStatus == 1 && this.level == 100);
    }

    public final boolean isCharging() {
        return this.status == 2 || (this.dcStatus == 1 && this.level < 100);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[[[ ");
        sb.append(BatteryInfo.class.getSimpleName());
        sb.append(" ]]]");
        sb.append("\n           level: ");
        sb.append(level);
        sb.append('%');
        sb.append("\n ");
        sb.append("lastChargeLevel");
        sb.append(": ");
        sb.append(lastChargeLevel);
        sb.append('%');
        sb.append("\n      lastCharge: ");
        DateFormat instance = DateFormat.getDateTimeInstance();
        sb.append(instance.format(lastCharge.getTime()));
        sb.append("\n  lastChargeFull: ");
        DateFormat instance2 = DateFormat.getDateTimeInstance();
        sb.append(instance2.format(lastChargeFull.getTime()));
        sb.append("\n         ");
        sb.append("charges");
        sb.append(": ");
        sb.append(charges);
        sb.append("\n          status: ");
        // Status codes are printed in hex, so a dcStatus of -1 appears as ffffffff.
        sb.append(Integer.toHexString(status));
        sb.append("\n        dcStatus: ");
        sb.append(Integer.toHexString(dcStatus));
        return sb.toString();
    }
}
