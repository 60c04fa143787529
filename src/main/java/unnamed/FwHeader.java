/*
 * Decodes a fixed 32-byte little-endian firmware header into its fields, and checks two magic
 * words against fixed constants. Until parse fills them, the fields keep the defaults below: zero
 * for magic and sizes, all-ones for the rest. Bytes 28 to 31 are never read. parse builds a new
 * object and leaves existing ones unchanged.
 */
package unnamed;

public class FwHeader {

    public long magicLow = 0L;

    public long magicHigh = 0L;

    public int headerSize = 0x0;

    public int fwSize = 0x0;

    public int fwType = 0xFFFFFFFF;

    public int fwVersion = 0xFFFFFFFF;

    public int pnpId = -1;

    public int pnpVersion = -1;

    public int fwOrder = -1;

    public FwHeader() {
    }

    public static FwHeader parse(byte[] bytes) {
        // Any other length, or null, gives null instead of an exception, so callers must
        // null-check.
        if (bytes == null || bytes.length != 32) {
            return null;
        }

        FwHeader order = new FwHeader();

        // Each 32-bit word is assembled as an int and then widened to long, so a word whose byte 3
        // has its top bit set becomes a negative long.
        order.magicLow = (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
        order.magicHigh = (bytes[4] & 0xFF) | ((bytes[5] & 0xFF) << 8) | ((bytes[6] & 0xFF) << 16) | ((bytes[7] & 0xFF) << 24);
        // Two-byte fields such as this one, pnpId, pnpVersion and fwOrder are unsigned, in the
        // range 0 to 65535.
        order.headerSize = (bytes[8] & 0xFF) | ((bytes[9] & 0xFF) << 8);
        order.fwSize = (bytes[10] & 0xFF) | ((bytes[11] & 0xFF) << 8) | ((bytes[12] & 0xFF) << 16) | ((bytes[13] & 0xFF) << 24);
        order.fwType = (bytes[14] & 0xFF) | ((bytes[15] & 0xFF) << 8) | ((bytes[16] & 0xFF) << 16) | ((bytes[17] & 0xFF) << 24);
        order.fwVersion = (bytes[18] & 0xFF) | ((bytes[19] & 0xFF) << 8) | ((bytes[20] & 0xFF) << 16) | ((bytes[21] & 0xFF) << 24);
        order.pnpId = (bytes[22] & 0xFF) | ((bytes[23] & 0xFF) << 8);
        order.pnpVersion = (bytes[24] & 0xFF) | ((bytes[25] & 0xFF) << 8);
        order.fwOrder = (bytes[26] & 0xFF) | ((bytes[27] & 0xFF) << 8);

        return order;
    }

    public int getFwOrder() {
        return fwOrder;
    }

    public boolean hasValidMagic() {
        // Both words must match; the default zero values always fail this check.
        return magicLow == 0x57464D48L && magicHigh == 0x4E474953L;
    }

    @Override
    public String toString() {
        return "HMFwHeader{" +
                "magicL=" + magicLow +
                ", magicH=" + magicHigh +
                ", headerSize=" + headerSize +
                ", fwSize=" + fwSize +
                ", fwType=" + fwType +
                ", fwVersion=" + fwVersion +
                ", pnpId=" + pnpId +
                ", pnpVersion=" + pnpVersion +
                ", fwOrder=" + fwOrder +
                '}';
    }
}
